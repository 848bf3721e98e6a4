/*
 * Exposes the time picker's four wheel lists and its cancel and save views as typed fields. The
 * inflate overloads inflate the layout and hand the root to bind, which can also be used on a root
 * obtained another way. bind searches the six children in a fixed order and either builds the
 * binding or throws for the first id not found. Fields are final and set once by the private
 * constructor, so a binding always refers to one inflated tree.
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
 * Binds fragment_time: the four wheels of the time-range picker and its cancel/save buttons.
 */
public final class FragmentTimeBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView cancel;

  public final RecyclerView endHRcv;

  public final RecyclerView endMinRcv;

  public final TextView save;

  public final RecyclerView startHRcv;

  public final RecyclerView startMinRcv;

  /**
   * Arguments arrive in the same order bind looks the views up, not grouped as start and end
   * times.
   */
  private FragmentTimeBinding(LinearLayout rootView, TextView cancel, RecyclerView endHRcv, RecyclerView endMinRcv, TextView save, RecyclerView startHRcv, RecyclerView startMinRcv) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.endHRcv = endHRcv;
    this.endMinRcv = endMinRcv;
    this.save = save;
    this.startHRcv = startHRcv;
    this.startMinRcv = startMinRcv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentTimeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTimeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params here; when attachToParent is true it must be non-null,
    // since the root is added with addView afterwards.
    View root = inflater.inflate(R.layout.fragment_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTimeBinding bind(View rootView) {
    int id;
    // Setting id before each search means a break leaves it on the missing view; if cancel,
    // endHRcv and endMinRcv exist but save does not, id ends as R.id.save and the start wheels are
    // skipped.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.endHRcv;
      RecyclerView endHRcv = ViewBindings.findChildViewById(rootView, id);
      if (endHRcv == null) {
        break missingId;
      }

      id = R.id.endMinRcv;
      RecyclerView endMinRcv = ViewBindings.findChildViewById(rootView, id);
      if (endMinRcv == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.startHRcv;
      RecyclerView startHRcv = ViewBindings.findChildViewById(rootView, id);
      if (startHRcv == null) {
        break missingId;
      }

      id = R.id.startMinRcv;
      RecyclerView startMinRcv = ViewBindings.findChildViewById(rootView, id);
      if (startMinRcv == null) {
        break missingId;
      }

      // Reached only when all six views were found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentTimeBinding((LinearLayout) rootView, cancel, endHRcv, endMinRcv, save, startHRcv, startMinRcv);
    }
    // The id is turned into its package:type/entry resource name so the exception says which view
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
