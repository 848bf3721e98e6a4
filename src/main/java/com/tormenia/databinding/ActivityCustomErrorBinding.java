/*
 * Binds activity_custom_error, whose LinearLayout root holds three Buttons and the TextView
 * tvErrorDetails. inflate() inflates the layout and passes the root to bind(). bind() resolves
 * each child by id in the order addQQ, btnClose, btnRestart, tvErrorDetails, and returns only when
 * all four are found.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class ActivityCustomErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addQQ;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnRestart;

  @NonNull
  public final TextView tvErrorDetails;

  private ActivityCustomErrorBinding(@NonNull LinearLayout rootView, @NonNull Button addQQ, @NonNull Button btnClose, @NonNull Button btnRestart, @NonNull TextView tvErrorDetails) {
    this.rootView = rootView;
    this.addQQ = addQQ;
    this.btnClose = btnClose;
    this.btnRestart = btnRestart;
    this.tvErrorDetails = tvErrorDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the inflater returns the inflated root itself, not parent. When
    // attaching is requested, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_custom_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always holds the lookup in progress, so after a break it names the missing view.
      id = R.id.addQQ;
      Button addQQ = ViewBindings.findChildViewById(rootView, id);
      if (addQQ == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnRestart;
      Button btnRestart = ViewBindings.findChildViewById(rootView, id);
      if (btnRestart == null) {
        break missingId;
      }

      id = R.id.tvErrorDetails;
      TextView tvErrorDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDetails == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast fails.
      return new ActivityCustomErrorBinding((LinearLayout) rootView, addQQ, btnClose, btnRestart, tvErrorDetails);
    }
    // getResourceName gives the full package:type/entry name, such as com.tormenia:id/btnClose,
    // which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
