/*
 * Gives typed access to the views of the setting_seekbar_item layout, so callers can reach them
 * without doing their own lookups. A caller gets an instance from inflate, which builds the layout
 * and hands its root to bind, or calls bind directly on a root it already has. bind finds thirteen
 * required views by id in a fixed order. It then either passes them all to the private constructor
 * or throws on the first one that is absent. Every field is final and set once, so an instance
 * keeps pointing at the views of the root it was built from.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Instances come only from bind. Every public field is non-null because bind builds an instance
 * only after every lookup has succeeded.
 */
public final class SettingSeekbarItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to ConstraintLayout, so a layout with another
   * root type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields that follow form three groups, scaleH, scaleRound and scaleV, each with an image, a
   * layout, a seekbar and a title.
   */
  @NonNull
  public final ImageView scaleHImg;

  @NonNull
  public final ConstraintLayout scaleHLayout;

  @NonNull
  public final SeekBar scaleHSeekbar;

  @NonNull
  public final TextView scaleHTitle;

  @NonNull
  public final ImageView scaleRoundImg;

  @NonNull
  public final ConstraintLayout scaleRoundLayout;

  @NonNull
  public final SeekBar scaleRoundSeekbar;

  @NonNull
  public final TextView scaleRoundTitle;

  @NonNull
  public final ImageView scaleVImg;

  @NonNull
  public final ConstraintLayout scaleVLayout;

  @NonNull
  public final SeekBar scaleVSeekbar;

  @NonNull
  public final TextView scaleVTitle;

  @NonNull
  public final TextView title;

  private SettingSeekbarItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView scaleHImg, @NonNull ConstraintLayout scaleHLayout,
      @NonNull SeekBar scaleHSeekbar, @NonNull TextView scaleHTitle,
      @NonNull ImageView scaleRoundImg, @NonNull ConstraintLayout scaleRoundLayout,
      @NonNull SeekBar scaleRoundSeekbar, @NonNull TextView scaleRoundTitle,
      @NonNull ImageView scaleVImg, @NonNull ConstraintLayout scaleVLayout,
      @NonNull SeekBar scaleVSeekbar, @NonNull TextView scaleVTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.scaleHImg = scaleHImg;
    this.scaleHLayout = scaleHLayout;
    this.scaleHSeekbar = scaleHSeekbar;
    this.scaleHTitle = scaleHTitle;
    this.scaleRoundImg = scaleRoundImg;
    this.scaleRoundLayout = scaleRoundLayout;
    this.scaleRoundSeekbar = scaleRoundSeekbar;
    this.scaleRoundTitle = scaleRoundTitle;
    this.scaleVImg = scaleVImg;
    this.scaleVLayout = scaleVLayout;
    this.scaleVSeekbar = scaleVSeekbar;
    this.scaleVTitle = scaleVTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is not attached and gets no layout params from a container; the
   * caller must add it to a view tree itself.
   */
  @NonNull
  public static SettingSeekbarItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingSeekbarItemBinding inflate(LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit that
    // parent, while the attach happens as a separate step. attachToParent true needs a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.setting_seekbar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout. The lookup order below decides which id
   * is reported when several views are absent.
   */
  @NonNull
  public static SettingSeekbarItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break out of this block leaves id holding the
    // first id that was not found; the statement after the block reads it.
    missingId: {
      id = R.id.scaleHImg;
      ImageView scaleHImg = ViewBindings.findChildViewById(rootView, id);
      if (scaleHImg == null) {
        break missingId;
      }

      id = R.id.scaleHLayout;
      ConstraintLayout scaleHLayout = ViewBindings.findChildViewById(rootView, id);
      if (scaleHLayout == null) {
        break missingId;
      }

      id = R.id.scaleHSeekbar;
      SeekBar scaleHSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (scaleHSeekbar == null) {
        break missingId;
      }

      id = R.id.scaleHTitle;
      TextView scaleHTitle = ViewBindings.findChildViewById(rootView, id);
      if (scaleHTitle == null) {
        break missingId;
      }

      id = R.id.scaleRoundImg;
      ImageView scaleRoundImg = ViewBindings.findChildViewById(rootView, id);
      if (scaleRoundImg == null) {
        break missingId;
      }

      id = R.id.scaleRoundLayout;
      ConstraintLayout scaleRoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (scaleRoundLayout == null) {
        break missingId;
      }

      id = R.id.scaleRoundSeekbar;
      SeekBar scaleRoundSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (scaleRoundSeekbar == null) {
        break missingId;
      }

      id = R.id.scaleRoundTitle;
      TextView scaleRoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (scaleRoundTitle == null) {
        break missingId;
      }

      id = R.id.scaleVImg;
      ImageView scaleVImg = ViewBindings.findChildViewById(rootView, id);
      if (scaleVImg == null) {
        break missingId;
      }

      id = R.id.scaleVLayout;
      ConstraintLayout scaleVLayout = ViewBindings.findChildViewById(rootView, id);
      if (scaleVLayout == null) {
        break missingId;
      }

      id = R.id.scaleVSeekbar;
      SeekBar scaleVSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (scaleVSeekbar == null) {
        break missingId;
      }

      id = R.id.scaleVTitle;
      TextView scaleVTitle = ViewBindings.findChildViewById(rootView, id);
      if (scaleVTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The arguments must follow the
      // constructor's parameter order, since several share a type.
      return new SettingSeekbarItemBinding((ConstraintLayout) rootView, scaleHImg, scaleHLayout,
          scaleHSeekbar, scaleHTitle, scaleRoundImg, scaleRoundLayout, scaleRoundSeekbar,
          scaleRoundTitle, scaleVImg, scaleVLayout, scaleVSeekbar, scaleVTitle, title);
    }
    // For example, if scaleHImg and scaleHLayout are found but scaleHSeekbar is not, id is
    // R.id.scaleHSeekbar and the message ends in a name of the form package:id/scaleHSeekbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
