/*
 * Binds activity_shadow: a FrameLayout root holding a view kept only as a plain View and a
 * ViewPager2. The inflate overloads create the tree and defer to bind, which looks up view and
 * then viewPager and builds the holder once both are found. If either is missing, a
 * NullPointerException names the first missing id.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binds activity_shadow: the slideshow pager and the bottom strip that opens the settings.
 */
public final class ActivityShadowBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Typed only as View, so callers get just the base View methods without casting.
   */
  public final View view;

  public final ViewPager2 viewPager;

  private ActivityShadowBinding(FrameLayout rootView, View view, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.view = view;
    this.viewPager = viewPager;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityShadowBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  public static ActivityShadowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view as the FrameLayout root that bind casts.
    View root = inflater.inflate(R.layout.activity_shadow, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityShadowBinding bind(View rootView) {
    int id;
    missingId: {
      // view is checked first, so if both children are missing, the error names view.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new ActivityShadowBinding((FrameLayout) rootView, view, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
