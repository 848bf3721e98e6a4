/*
 * Wraps activity_custom_move with non-null references to its five child views. inflate() builds
 * the view tree and bind() fills the fields. bind() also accepts an already inflated tree, as long
 * as its root is a ConstraintLayout holding all five ids.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tormenia.R;

/**
 * Binding for activity_custom_move: the pager, the folder button container and the zoom button.
 */
public final class ActivityCustomMoveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final FrameLayout folderContainer;

  @NonNull
  public final TextView more;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView zoom;

  private ActivityCustomMoveBinding(@NonNull ConstraintLayout rootView, @NonNull TextView add,
      @NonNull FrameLayout folderContainer, @NonNull TextView more, @NonNull ViewPager2 viewPager,
      @NonNull TextView zoom) {
    this.rootView = rootView;
    this.add = add;
    this.folderContainer = folderContainer;
    this.more = more;
    this.viewPager = viewPager;
    this.zoom = zoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root only when it is not attached, so attaching happens by hand
    // afterwards. A true attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_custom_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomMoveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block stands in for early returns. Each null lookup breaks out, skipping the
    // constructor and falling through to the exception with id still set to the view being sought.
    missingId: {
      id = R.id.add;
      TextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.folderContainer;
      FrameLayout folderContainer = ViewBindings.findChildViewById(rootView, id);
      if (folderContainer == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.zoom;
      TextView zoom = ViewBindings.findChildViewById(rootView, id);
      if (zoom == null) {
        break missingId;
      }

      // All five lookups succeeded. The cast needs the layout root to be a ConstraintLayout.
      return new ActivityCustomMoveBinding((ConstraintLayout) rootView, add, folderContainer, more,
          viewPager, zoom);
    }
    // Example: if viewPager is absent, id is R.id.viewPager and the message ends with its resource
    // name, such as com.tormenia:id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
