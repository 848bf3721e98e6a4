/*
 * Gives typed, non-null access to the nine child views of activity_delete under a ConstraintLayout
 * root. inflate() inflates the layout and passes its root to bind(). bind() resolves every child
 * by id and either returns a complete binding or throws naming the first view it could not find.
 * Callers use getRoot() for the view to display.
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
 * Binding for activity_delete: the quick-delete list, its counter and the batch buttons.
 */
public final class ActivityDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView five;

  @NonNull
  public final TextView jump;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView moreMenu;

  @NonNull
  public final TextView number;

  @NonNull
  public final RecyclerView rcv;

  @NonNull
  public final TextView ten;

  @NonNull
  public final TextView three;

  private ActivityDeleteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView back,
      @NonNull TextView five, @NonNull TextView jump, @NonNull TextView more,
      @NonNull TextView moreMenu, @NonNull TextView number, @NonNull RecyclerView rcv,
      @NonNull TextView ten, @NonNull TextView three) {
    this.rootView = rootView;
    this.back = back;
    this.five = five;
    this.jump = jump;
    this.more = more;
    this.moreMenu = moreMenu;
    this.number = number;
    this.rcv = rcv;
    this.ten = ten;
    this.three = three;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the inflater return the layout's root, not parent. Attaching,
    // when asked, is done by hand, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Nine lookups run in field order: back, five, jump, more, moreMenu, number, rcv, ten, three.
    // If jump and ten were both absent, the search stops at jump and only jump is named.
    missingId: {
      id = R.id.back;
      // findChildViewById searches only the children of rootView, at any depth. rootView's own id
      // is never matched.
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.five;
      TextView five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }

      id = R.id.jump;
      TextView jump = ViewBindings.findChildViewById(rootView, id);
      if (jump == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.moreMenu;
      TextView moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.rcv;
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      id = R.id.ten;
      TextView ten = ViewBindings.findChildViewById(rootView, id);
      if (ten == null) {
        break missingId;
      }

      id = R.id.three;
      TextView three = ViewBindings.findChildViewById(rootView, id);
      if (three == null) {
        break missingId;
      }

      // Reached only when all nine views exist, so every field is non-null, matching the @NonNull
      // annotations. The root must be a ConstraintLayout, or the cast throws.
      return new ActivityDeleteBinding((ConstraintLayout) rootView, back, five, jump, more,
          moreMenu, number, rcv, ten, three);
    }
    // getResourceName turns the int id back into a package:type/entry name for the message, such
    // as com.tormenia:id/moreMenu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
