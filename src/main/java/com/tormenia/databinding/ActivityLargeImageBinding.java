/*
 * Collects the ten child views of activity_large_image under a ConstraintLayout root: nine text or
 * pager views and one ImageView. The inflate overloads create the tree and then defer to bind.
 * bind searches for the children in a fixed order and constructs the binding only after every
 * search succeeds. A missing view stops the search at once and ends in a NullPointerException that
 * names the first absent id. All fields are final, so the references are fixed for the binding's
 * lifetime.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tormenia.R;

/**
 * Binding for activity_large_image: the full-screen pager with its buttons and photo details.
 */
public final class ActivityLargeImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView index;

  /**
   * mode is the only child here typed as an ImageView; the rest are TextViews apart from the
   * ViewPager2.
   */
  @NonNull
  public final ImageView mode;

  @NonNull
  public final TextView moreMenu;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView total;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView zoom;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityLargeImageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView back,
      @NonNull TextView delete, @NonNull TextView index, @NonNull ImageView mode,
      @NonNull TextView moreMenu, @NonNull TextView name, @NonNull TextView size,
      @NonNull TextView total, @NonNull ViewPager2 viewPager, @NonNull TextView zoom) {
    this.rootView = rootView;
    this.back = back;
    this.delete = delete;
    this.index = index;
    this.mode = mode;
    this.moreMenu = moreMenu;
    this.name = name;
    this.size = size;
    this.total = total;
    this.viewPager = viewPager;
    this.zoom = zoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLargeImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLargeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent; the
    // parent, when given, only shapes layout params.
    View root = inflater.inflate(R.layout.activity_large_image, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLargeImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run back, delete, index, mode, moreMenu, name, size, total, viewPager, zoom; id
    // is reassigned before each one, so the first failure decides which name the exception
    // reports.
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.mode;
      // findChildViewById returns the found view cast to the variable's type, so a view with this
      // id that is not an ImageView would fail with ClassCastException rather than produce null.
      ImageView mode = ViewBindings.findChildViewById(rootView, id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.moreMenu;
      TextView moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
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

      // The argument order must match the constructor's parameter order, since several parameters
      // share the TextView type and a swap would still compile.
      return new ActivityLargeImageBinding((ConstraintLayout) rootView, back, delete, index, mode,
          moreMenu, name, size, total, viewPager, zoom);
    }
    // Only reached through a break, when id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
