/*
 * Binds the wall_widget_configure layout, exposing its ConstraintLayout root and four required
 * child views as public fields. inflate builds the view tree unattached, adds it to the parent
 * only when attachToParent is true, then calls bind. bind looks up each child in a fixed order and
 * stops at the first one missing, so the exception names only that first absent ID even if several
 * are missing.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class WallWidgetConfigureBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView back;

  public final RecyclerView rcv;

  public final ImageView save;

  public final TextView textView;

  private WallWidgetConfigureBinding(ConstraintLayout rootView, ImageView back,
      RecyclerView rcv, ImageView save, TextView textView) {
    this.rootView = rootView;
    this.back = back;
    this.rcv = rcv;
    this.save = save;
    this.textView = textView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WallWidgetConfigureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WallWidgetConfigureBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below instead of here, so the same bind path runs whether or
    // not a parent is given; a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.wall_widget_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WallWidgetConfigureBinding bind(View rootView) {
    int id;
    // Each failed lookup leaves its own ID in id before breaking, which is what the error message
    // reports.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.rcv;
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      id = R.id.save;
      ImageView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root throws
      // ClassCastException.
      return new WallWidgetConfigureBinding((ConstraintLayout) rootView, back, rcv, save, textView);
    }
    // getResourceName turns the numeric ID into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
