/*
 * Holds typed references to the sent screen's views so callers need not look each one up. Callers
 * obtain an instance from an inflate overload, which inflates the layout and passes its root to
 * bind, or by calling bind on a root they already have. bind looks up every required child once,
 * in a fixed order, and either builds the binding or throws naming the first id it could not find.
 * Every field is final and set only by the private constructor, so one binding always points into
 * a single view tree.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binds the views of fragment_sent: the receiver's address, the connection test, the file list
 * with its add button, the progress, send/cancel and the log list.
 */
public final class FragmentSentBinding implements ViewBinding {
  /**
   * Same object as the root passed to bind, cast to LinearLayout and handed out by getRoot.
   */
  private final LinearLayout rootView;

  public final ImageView addImg;

  public final TextView cancel;

  public final EditText editText;

  public final RecyclerView filesRecyclerView;

  public final TextView filesTitle;

  public final ProgressBar progress;

  public final RecyclerView rcv;

  public final TextView send;

  public final TextView testConnect;

  private FragmentSentBinding(LinearLayout rootView, ImageView addImg, TextView cancel,
      EditText editText, RecyclerView filesRecyclerView, TextView filesTitle,
      ProgressBar progress, RecyclerView rcv, TextView send, TextView testConnect) {
    this.rootView = rootView;
    this.addImg = addImg;
    this.cancel = cancel;
    this.editText = editText;
    this.filesRecyclerView = filesRecyclerView;
    this.filesTitle = filesTitle;
    this.progress = progress;
    this.rcv = rcv;
    this.send = send;
    this.testConnect = testConnect;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSentBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into layout params for any
    // container.
    return inflate(inflater, null, false);
  }

  public static FragmentSentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params for the
    // parent's type but leaves the adding to the next step; parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSentBinding bind(View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out leaves id on the first view that
    // was not found and skips the rest. For example, if addImg and cancel are found but editText
    // is not, the block ends with id equal to R.id.editText.
    missingId: {
      id = R.id.addImg;
      ImageView addImg = ViewBindings.findChildViewById(rootView, id);
      if (addImg == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.filesRecyclerView;
      RecyclerView filesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filesRecyclerView == null) {
        break missingId;
      }

      id = R.id.filesTitle;
      TextView filesTitle = ViewBindings.findChildViewById(rootView, id);
      if (filesTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rcv;
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.testConnect;
      TextView testConnect = ViewBindings.findChildViewById(rootView, id);
      if (testConnect == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new FragmentSentBinding((LinearLayout) rootView, addImg, cancel, editText,
          filesRecyclerView, filesTitle, progress, rcv, send, testConnect);
    }
    // getResourceName turns the id into its package:type/entry name, so the message names the
    // missing view, for instance one ending in id/editText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
