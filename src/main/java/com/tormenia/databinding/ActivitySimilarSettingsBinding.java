/*
 * Binds the activity_similar_settings layout to typed fields for its buttons, scroll container,
 * five SeekBars and their TextViews. Callers either inflate the layout through inflate, which
 * forwards the new root to bind, or call bind on a view tree they already have. bind searches
 * below the root for each required id in the written order and builds the binding only if every
 * one is found. Otherwise it throws a NullPointerException naming the first missing id. The root
 * has to be a ConstraintLayout, since main and getRoot both return it cast to that type.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class ActivitySimilarSettingsBinding implements ViewBinding {
  /**
   * The root given to bind. It is stored twice, here and in main, as the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout llButtons;

  /**
   * Set to the root view by a cast in bind, with no child lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The five SeekBar fields are looked up like any other child. bind checks only that each id
   * exists and has a matching type, not its range or value.
   */
  @NonNull
  public final SeekBar seekBarAutoDeleteMinSimilarity;

  @NonNull
  public final SeekBar seekBarDuplicate;

  @NonNull
  public final SeekBar seekBarHashSize;

  @NonNull
  public final SeekBar seekBarMinSimilarity;

  @NonNull
  public final SeekBar seekBarSimilar;

  /**
   * Each TextView here is a required child like the SeekBars, so dropping any one from the layout
   * makes bind throw.
   */
  @NonNull
  public final TextView tvAutoDeleteMinSimilarity;

  @NonNull
  public final TextView tvAutoDeleteMinSimilarityDesc;

  @NonNull
  public final TextView tvAutoDeleteMinSimilarityValue;

  @NonNull
  public final TextView tvDuplicateDesc;

  @NonNull
  public final TextView tvDuplicateThreshold;

  @NonNull
  public final TextView tvDuplicateValue;

  @NonNull
  public final TextView tvHashSize;

  @NonNull
  public final TextView tvHashSizeDesc;

  @NonNull
  public final TextView tvHashSizeValue;

  @NonNull
  public final TextView tvMinSimilarity;

  @NonNull
  public final TextView tvMinSimilarityDesc;

  @NonNull
  public final TextView tvMinSimilarityValue;

  @NonNull
  public final TextView tvSimilarDesc;

  @NonNull
  public final TextView tvSimilarThreshold;

  @NonNull
  public final TextView tvSimilarValue;

  @NonNull
  public final TextView tvTitle;

  private ActivitySimilarSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull Button btnReset, @NonNull Button btnSave, @NonNull LinearLayout llButtons,
      @NonNull ConstraintLayout main, @NonNull NestedScrollView scrollView,
      @NonNull SeekBar seekBarAutoDeleteMinSimilarity, @NonNull SeekBar seekBarDuplicate,
      @NonNull SeekBar seekBarHashSize, @NonNull SeekBar seekBarMinSimilarity,
      @NonNull SeekBar seekBarSimilar, @NonNull TextView tvAutoDeleteMinSimilarity,
      @NonNull TextView tvAutoDeleteMinSimilarityDesc,
      @NonNull TextView tvAutoDeleteMinSimilarityValue, @NonNull TextView tvDuplicateDesc,
      @NonNull TextView tvDuplicateThreshold, @NonNull TextView tvDuplicateValue,
      @NonNull TextView tvHashSize, @NonNull TextView tvHashSizeDesc,
      @NonNull TextView tvHashSizeValue, @NonNull TextView tvMinSimilarity,
      @NonNull TextView tvMinSimilarityDesc, @NonNull TextView tvMinSimilarityValue,
      @NonNull TextView tvSimilarDesc, @NonNull TextView tvSimilarThreshold,
      @NonNull TextView tvSimilarValue, @NonNull TextView tvTitle) {
    // Plain assignments to final fields: the binding never re-queries the tree, so views replaced
    // in the hierarchy later are not reflected here.
    this.rootView = rootView;
    this.back = back;
    this.btnReset = btnReset;
    this.btnSave = btnSave;
    this.llButtons = llButtons;
    this.main = main;
    this.scrollView = scrollView;
    this.seekBarAutoDeleteMinSimilarity = seekBarAutoDeleteMinSimilarity;
    this.seekBarDuplicate = seekBarDuplicate;
    this.seekBarHashSize = seekBarHashSize;
    this.seekBarMinSimilarity = seekBarMinSimilarity;
    this.seekBarSimilar = seekBarSimilar;
    this.tvAutoDeleteMinSimilarity = tvAutoDeleteMinSimilarity;
    this.tvAutoDeleteMinSimilarityDesc = tvAutoDeleteMinSimilarityDesc;
    this.tvAutoDeleteMinSimilarityValue = tvAutoDeleteMinSimilarityValue;
    this.tvDuplicateDesc = tvDuplicateDesc;
    this.tvDuplicateThreshold = tvDuplicateThreshold;
    this.tvDuplicateValue = tvDuplicateValue;
    this.tvHashSize = tvHashSize;
    this.tvHashSizeDesc = tvHashSizeDesc;
    this.tvHashSizeValue = tvHashSizeValue;
    this.tvMinSimilarity = tvMinSimilarity;
    this.tvMinSimilarityDesc = tvMinSimilarityDesc;
    this.tvMinSimilarityValue = tvMinSimilarityValue;
    this.tvSimilarDesc = tvSimilarDesc;
    this.tvSimilarThreshold = tvSimilarThreshold;
    this.tvSimilarValue = tvSimilarValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, for example for use as the activity's content view.
    return rootView;
  }

  @NonNull
  public static ActivitySimilarSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false. The root then has no container LayoutParams until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimilarSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false always returns the layout's own root, so bind gets the right view. A
    // parent, if given, is still used to make LayoutParams for it.
    View root = inflater.inflate(R.layout.activity_similar_settings, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation. A true flag with a null parent throws on this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimilarSettingsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.back;
      // Each lookup first sets id to the view it is about to search for. So when a lookup returns
      // null and breaks, id already names that view.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      // A cast, not a search, so it cannot break out and leaves id unchanged. A root that is not a
      // ConstraintLayout fails here with ClassCastException before any later lookup.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // findChildViewById searches the children below rootView. A view with this id but of a
      // different type throws ClassCastException on assignment rather than being treated as
      // missing.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The lookups run in alphabetical order of id name. That order decides which id is reported
      // when several are absent.
      id = R.id.seekBarAutoDeleteMinSimilarity;
      SeekBar seekBarAutoDeleteMinSimilarity = ViewBindings.findChildViewById(rootView, id);
      if (seekBarAutoDeleteMinSimilarity == null) {
        break missingId;
      }

      id = R.id.seekBarDuplicate;
      SeekBar seekBarDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (seekBarDuplicate == null) {
        break missingId;
      }

      id = R.id.seekBarHashSize;
      SeekBar seekBarHashSize = ViewBindings.findChildViewById(rootView, id);
      if (seekBarHashSize == null) {
        break missingId;
      }

      id = R.id.seekBarMinSimilarity;
      SeekBar seekBarMinSimilarity = ViewBindings.findChildViewById(rootView, id);
      if (seekBarMinSimilarity == null) {
        break missingId;
      }

      id = R.id.seekBarSimilar;
      SeekBar seekBarSimilar = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSimilar == null) {
        break missingId;
      }

      // If tvHashSize and tvTitle were both missing, the break at tvHashSize ends the block, so
      // only tvHashSize is reported and tvTitle is never searched for.
      id = R.id.tvAutoDeleteMinSimilarity;
      TextView tvAutoDeleteMinSimilarity = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDeleteMinSimilarity == null) {
        break missingId;
      }

      id = R.id.tvAutoDeleteMinSimilarityDesc;
      TextView tvAutoDeleteMinSimilarityDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDeleteMinSimilarityDesc == null) {
        break missingId;
      }

      id = R.id.tvAutoDeleteMinSimilarityValue;
      TextView tvAutoDeleteMinSimilarityValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDeleteMinSimilarityValue == null) {
        break missingId;
      }

      id = R.id.tvDuplicateDesc;
      TextView tvDuplicateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDuplicateDesc == null) {
        break missingId;
      }

      id = R.id.tvDuplicateThreshold;
      TextView tvDuplicateThreshold = ViewBindings.findChildViewById(rootView, id);
      if (tvDuplicateThreshold == null) {
        break missingId;
      }

      id = R.id.tvDuplicateValue;
      TextView tvDuplicateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDuplicateValue == null) {
        break missingId;
      }

      id = R.id.tvHashSize;
      TextView tvHashSize = ViewBindings.findChildViewById(rootView, id);
      if (tvHashSize == null) {
        break missingId;
      }

      id = R.id.tvHashSizeDesc;
      TextView tvHashSizeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHashSizeDesc == null) {
        break missingId;
      }

      id = R.id.tvHashSizeValue;
      TextView tvHashSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHashSizeValue == null) {
        break missingId;
      }

      id = R.id.tvMinSimilarity;
      TextView tvMinSimilarity = ViewBindings.findChildViewById(rootView, id);
      if (tvMinSimilarity == null) {
        break missingId;
      }

      id = R.id.tvMinSimilarityDesc;
      TextView tvMinSimilarityDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMinSimilarityDesc == null) {
        break missingId;
      }

      id = R.id.tvMinSimilarityValue;
      TextView tvMinSimilarityValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMinSimilarityValue == null) {
        break missingId;
      }

      id = R.id.tvSimilarDesc;
      TextView tvSimilarDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSimilarDesc == null) {
        break missingId;
      }

      id = R.id.tvSimilarThreshold;
      TextView tvSimilarThreshold = ViewBindings.findChildViewById(rootView, id);
      if (tvSimilarThreshold == null) {
        break missingId;
      }

      id = R.id.tvSimilarValue;
      TextView tvSimilarValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSimilarValue == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when no break fired, so every argument is non-null. The cast root and main
      // are the same view given in two positions.
      return new ActivitySimilarSettingsBinding((ConstraintLayout) rootView, back, btnReset,
          btnSave, llButtons, main, scrollView, seekBarAutoDeleteMinSimilarity, seekBarDuplicate,
          seekBarHashSize, seekBarMinSimilarity, seekBarSimilar, tvAutoDeleteMinSimilarity,
          tvAutoDeleteMinSimilarityDesc, tvAutoDeleteMinSimilarityValue, tvDuplicateDesc,
          tvDuplicateThreshold, tvDuplicateValue, tvHashSize, tvHashSizeDesc, tvHashSizeValue,
          tvMinSimilarity, tvMinSimilarityDesc, tvMinSimilarityValue, tvSimilarDesc,
          tvSimilarThreshold, tvSimilarValue, tvTitle);
    }
    // getResourceName yields the package-qualified name, for example "com.tormenia:id/tvTitle", so
    // the message points at the layout entry that has to exist.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers get either a complete binding or an exception, never a binding
    // with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
