/*
 * Wraps a log line layout whose root view is the only view it exposes. The inflate overloads
 * inflate it and call bind, which performs no child lookups and simply casts the root.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tormenia.R;

/**
 * Binds item_log, whose root is the single log line tvLog.
 */
public final class ItemLogBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView tvLog;

  private ItemLogBinding(TextView rootView, TextView tvLog) {
    this.rootView = rootView;
    this.tvLog = tvLog;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemLogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemLogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLogBinding bind(View rootView) {
    // Without this check a null root would fail inside the cast path; here it throws with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root is the log line itself, so tvLog and getRoot() return the same object; a root that
    // is not a TextView throws ClassCastException.
    TextView tvLog = (TextView) rootView;
    return new ItemLogBinding(tvLog, tvLog);
  }
}
