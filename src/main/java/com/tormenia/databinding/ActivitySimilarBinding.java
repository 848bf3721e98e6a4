/*
 * Binds the activity_similar layout to typed view fields. inflate creates the views from that
 * layout and passes the root to bind. bind resolves each required child by id in a fixed order and
 * stops at the first one it cannot find, throwing a NullPointerException with that id's name. A
 * successful bind gives an object whose public fields are all non-null and fixed for its lifetime.
 * The root must be a ConstraintLayout, and main and getRoot are that same view.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class ActivitySimilarBinding implements ViewBinding {
  /**
   * The view passed to bind, kept so getRoot can return it. It is the same object as main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnAutoClean;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final Button btnStartScan;

  @NonNull
  public final LinearLayout llDeleteBar;

  @NonNull
  public final LinearLayout llStatusBar;

  /**
   * Filled from the root view itself, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCurrentFolder;

  @NonNull
  public final TextView tvSelectedCount;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private: bind is the sole caller and only reaches it after every lookup has returned a view,
   * so no field is ever null.
   */
  private ActivitySimilarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull Button btnAutoClean, @NonNull Button btnDelete, @NonNull ImageView btnSettings,
      @NonNull Button btnStartScan, @NonNull LinearLayout llDeleteBar,
      @NonNull LinearLayout llStatusBar, @NonNull ConstraintLayout main,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull TextView title,
      @NonNull TextView tvCurrentFolder, @NonNull TextView tvSelectedCount,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.back = back;
    this.btnAutoClean = btnAutoClean;
    this.btnDelete = btnDelete;
    this.btnSettings = btnSettings;
    this.btnStartScan = btnStartScan;
    this.llDeleteBar = llDeleteBar;
    this.llStatusBar = llStatusBar;
    this.main = main;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.title = title;
    this.tvCurrentFolder = tvCurrentFolder;
    this.tvSelectedCount = tvSelectedCount;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimilarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching. The returned root has no
    // LayoutParams from a container until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimilarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching, so root is the inflated layout's own root
    // view. The optional parent still supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_similar, parent, false);
    if (attachToParent) {
      // Calling addView on a null parent throws, so attachToParent true needs a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimilarBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.back;
      // Setting id before each lookup keeps it equal to the view being sought, which is what the
      // error path reads after a break.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnAutoClean;
      Button btnAutoClean = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoClean == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnStartScan;
      Button btnStartScan = ViewBindings.findChildViewById(rootView, id);
      if (btnStartScan == null) {
        break missingId;
      }

      id = R.id.llDeleteBar;
      LinearLayout llDeleteBar = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteBar == null) {
        break missingId;
      }

      id = R.id.llStatusBar;
      LinearLayout llStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (llStatusBar == null) {
        break missingId;
      }

      // A cast of the root, not a search, so it needs no null check. A root of another type throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvCurrentFolder;
      TextView tvCurrentFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentFolder == null) {
        break missingId;
      }

      id = R.id.tvSelectedCount;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // All thirteen child lookups succeeded. The root cast and main are the same view passed
      // twice.
      return new ActivitySimilarBinding((ConstraintLayout) rootView, back, btnAutoClean, btnDelete,
          btnSettings, btnStartScan, llDeleteBar, llStatusBar, main, progressBar, recyclerView,
          title, tvCurrentFolder, tvSelectedCount, tvStatus);
    }
    // After a break, id is the lookup that returned null. For example, if progressBar is absent,
    // the message ends in "com.tormenia:id/progressBar", and later ids such as recyclerView are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Using an exception instead of a null result means callers never receive a half-filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
