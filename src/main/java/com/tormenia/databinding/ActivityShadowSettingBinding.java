/*
 * Collects the views of activity_shadow_setting under a LinearLayout root: an ImageView, two
 * RecyclerViews and main, which is the root itself. The inflate overloads create the tree and pass
 * its root to bind. bind searches for back, seekbarRcv and textRcv and takes main directly from
 * the root. The binding is built only if every search succeeds; otherwise the first missing id is
 * named in a NullPointerException.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binds activity_shadow_setting: back, the text rows and the seekbar rows. The root is main,
 * so BaseActivity pads it for the system bars.
 */
public final class ActivityShadowSettingBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView back;

  /**
   * Holds the same object as rootView, exposed under the root's own id.
   */
  public final LinearLayout main;

  public final RecyclerView seekbarRcv;

  public final RecyclerView textRcv;

  private ActivityShadowSettingBinding(LinearLayout rootView, ImageView back, LinearLayout main, RecyclerView seekbarRcv, RecyclerView textRcv) {
    this.rootView = rootView;
    this.back = back;
    this.main = main;
    this.seekbarRcv = seekbarRcv;
    this.textRcv = textRcv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityShadowSettingBinding inflate(LayoutInflater inflater) {
    // Detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  public static ActivityShadowSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Not attaching here makes the inflater return the layout's root, which bind needs as both
    // rootView and main.
    View root = inflater.inflate(R.layout.activity_shadow_setting, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityShadowSettingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // No lookup happens for main, so it cannot trigger the missing-view error, and id still
      // holds back's id at this point.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.seekbarRcv;
      RecyclerView seekbarRcv = ViewBindings.findChildViewById(rootView, id);
      if (seekbarRcv == null) {
        break missingId;
      }

      id = R.id.textRcv;
      RecyclerView textRcv = ViewBindings.findChildViewById(rootView, id);
      if (textRcv == null) {
        break missingId;
      }

      // The root appears twice in the arguments, first as rootView and again as main.
      return new ActivityShadowSettingBinding((LinearLayout) rootView, back, main, seekbarRcv, textRcv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
