/*
 * Builds a typed holder for the activity_move layout: a ConstraintLayout root with two TextViews
 * and a RecyclerView. The inflate overloads create the tree and pass its root to bind. bind
 * searches for back, menu and rcv in that order and builds the holder only when all three are
 * present. A missing child ends the search and raises a NullPointerException whose message names
 * that child's id.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binding for activity_move: the photo list of the move screen.
 */
public final class ActivityMoveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView menu;

  @NonNull
  public final RecyclerView rcv;

  /**
   * Private; the arguments come only from bind, which has already checked each one for null.
   */
  private ActivityMoveBinding(@NonNull ConstraintLayout rootView, @NonNull TextView back,
      @NonNull TextView menu, @NonNull RecyclerView rcv) {
    this.rootView = rootView;
    this.back = back;
    this.menu = menu;
    this.rcv = rcv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's own root; passing true would
    // return the parent and break the ConstraintLayout cast in bind.
    View root = inflater.inflate(R.layout.activity_move, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is updated before each search, a break leaves it holding the id that failed; with
    // menu missing, the error names menu even if rcv is missing too.
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.menu;
      TextView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.rcv;
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails this cast.
      return new ActivityMoveBinding((ConstraintLayout) rootView, back, menu, rcv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
