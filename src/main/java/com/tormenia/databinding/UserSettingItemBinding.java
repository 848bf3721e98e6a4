/*
 * Binds the user_setting_item layout to five views under a ConstraintLayout root: a divider, two
 * ImageViews (img and next), and two TextViews (title and value). Callers inflate through inflate,
 * which forwards the root to bind, or call bind on an existing root. bind checks each view in
 * declared order and throws a NullPointerException naming the first id it cannot find.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class UserSettingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView next;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private UserSettingItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView img, @NonNull ImageView next, @NonNull TextView title,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.divider = divider;
    this.img = img;
    this.next = next;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSettingItemBinding inflate(LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSettingItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent gives the root matching layout params. The explicit addView then
    // attaches it only when asked, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.user_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSettingItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.divider;
      // divider is typed as a plain View, so a widget of any class with this id passes; only its
      // presence is checked.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new UserSettingItemBinding((ConstraintLayout) rootView, divider, img, next, title,
          value);
    }
    // id still holds the failing lookup here. For example, if next is missing, the message ends in
    // id/next, because title and value are not searched after the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
