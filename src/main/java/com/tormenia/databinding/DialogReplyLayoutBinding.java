/*
 * Binds the dialog_reply_layout view tree: a ConstraintLayout root containing an input
 * ConstraintLayout, an EditText for the message text and a TextView used as the send control.
 * inflate produces the tree and passes it to bind. bind checks that commentInputLayout, message
 * and sendButton exist, in that order, and stops at the first missing one with a
 * NullPointerException carrying its resource name.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class DialogReplyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout commentInputLayout;

  @NonNull
  public final EditText message;

  @NonNull
  public final TextView sendButton;

  private DialogReplyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout commentInputLayout, @NonNull EditText message,
      @NonNull TextView sendButton) {
    this.rootView = rootView;
    this.commentInputLayout = commentInputLayout;
    this.message = message;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outer root, which is a different view from commentInputLayout even though both
    // are ConstraintLayouts.
    return rootView;
  }

  @NonNull
  public static DialogReplyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReplyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root; the parent is only used for layout
    // parameters and for the optional addView below.
    View root = inflater.inflate(R.layout.dialog_reply_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReplyLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.commentInputLayout;
      ConstraintLayout commentInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentInputLayout == null) {
        break missingId;
      }

      id = R.id.message;
      EditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.sendButton;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; the cast throws otherwise, even when all three
      // children were found.
      return new DialogReplyLayoutBinding((ConstraintLayout) rootView, commentInputLayout, message,
          sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
