/*
 * Inflates the wall_widget layout and binds its single ImageView, exposing the RelativeLayout root
 * through getRoot. Both inflate overloads inflate without attaching, add the result to the parent
 * only when asked, then pass the root to bind, which looks the view up by ID and throws if it is
 * absent.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class WallWidgetBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView img;

  private WallWidgetBinding(RelativeLayout rootView, ImageView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static WallWidgetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WallWidgetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding manually lets attachToParent decide, so a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.wall_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WallWidgetBinding bind(View rootView) {
    int id;
    // The labeled block keeps the failing ID in id; breaking out skips the return and reaches the
    // exception below.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      return new WallWidgetBinding((RelativeLayout) rootView, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
