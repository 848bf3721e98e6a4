/*
 * Gathers the views of activity_rename under a ConstraintLayout root: an ImageView, a Button, a
 * RecyclerView and a TextView, plus main, which is the root itself. The inflate overloads create
 * the tree and hand its root to bind. bind looks up the four children in order and fills main
 * straight from the root without a search. The holder is built only when every lookup succeeds;
 * otherwise a NullPointerException names the first missing id.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binding for activity_rename: the folder button, the rule picker, the file list and the rename
 * button.
 */
public final class ActivityRenameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RecyclerView filesRecyclerView;

  /**
   * main refers to the same object as rootView; it is exposed under the layout root's own id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView ruleText;

  /**
   * Private; bind supplies the root twice, once as rootView and once as main.
   */
  private ActivityRenameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView add,
      @NonNull Button confirmButton, @NonNull RecyclerView filesRecyclerView,
      @NonNull ConstraintLayout main, @NonNull TextView ruleText) {
    this.rootView = rootView;
    this.add = add;
    this.confirmButton = confirmButton;
    this.filesRecyclerView = filesRecyclerView;
    this.main = main;
    this.ruleText = ruleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRenameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root, which bind then treats as
    // both rootView and main.
    View root = inflater.inflate(R.layout.activity_rename, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRenameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is add, confirmButton, filesRecyclerView, ruleText; id tracks the current
    // search so the exception names the one that failed.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.filesRecyclerView;
      RecyclerView filesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filesRecyclerView == null) {
        break missingId;
      }

      // main is taken from the root instead of searched for, so it can never cause the
      // missing-view error, and id is left unchanged on this step.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.ruleText;
      TextView ruleText = ViewBindings.findChildViewById(rootView, id);
      if (ruleText == null) {
        break missingId;
      }

      // Both the first and fifth arguments are the same root view.
      return new ActivityRenameBinding((ConstraintLayout) rootView, add, confirmButton,
          filesRecyclerView, main, ruleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
