/*
 * Binds the views of fragment_receive to typed fields below a LinearLayout root. inflate builds
 * the layout and passes the root to bind, which can also be used on a view inflated elsewhere.
 * bind looks up rcv, startService, status and userCount in that order and throws a
 * NullPointerException on the first one not found, so a returned binding has every field set.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binds the views of fragment_receive: the start/stop button, the status, the sender count and
 * the log list.
 */
public final class FragmentReceiveBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView rcv;

  public final TextView startService;

  public final TextView status;

  public final TextView userCount;

  /**
   * Private; bind calls it only after all four children were found.
   */
  private FragmentReceiveBinding(LinearLayout rootView, RecyclerView rcv, TextView startService,
      TextView status, TextView userCount) {
    this.rootView = rootView;
    this.rcv = rcv;
    this.startService = startService;
    this.status = status;
    this.userCount = userCount;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentReceiveBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentReceiveBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params. A true attachToParent then adds
    // the root with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentReceiveBinding bind(View rootView) {
    int id;
    // Each lookup writes its id before searching, so a break leaves id at the missing view. For
    // example, if status is absent, userCount is never searched and status is reported.
    missingId: {
      id = R.id.rcv;
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      id = R.id.startService;
      TextView startService = ViewBindings.findChildViewById(rootView, id);
      if (startService == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.userCount;
      TextView userCount = ViewBindings.findChildViewById(rootView, id);
      if (userCount == null) {
        break missingId;
      }

      // Assumes a LinearLayout root; another root type throws ClassCastException at this cast.
      return new FragmentReceiveBinding((LinearLayout) rootView, rcv, startService, status,
          userCount);
    }
    // getResourceName maps the numeric id to its resource name, so the exception says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
