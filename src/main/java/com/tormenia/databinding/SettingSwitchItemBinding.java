/*
 * Binds the setting_switch_item layout. It inflates a root view or accepts an existing one, finds
 * five required views by id (img, localLayout, status, title, value), and keeps them in final
 * public fields next to the root. A missing view stops binding with a NullPointerException naming
 * its resource id, so a returned binding never holds a null field.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class SettingSwitchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ConstraintLayout localLayout;

  @NonNull
  public final Switch status;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private SettingSwitchItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView img,
      @NonNull ConstraintLayout localLayout, @NonNull Switch status, @NonNull TextView title,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.img = img;
    this.localLayout = localLayout;
    this.status = status;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSwitchItemBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent: the root is left unattached and without container-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingSwitchItemBinding inflate(LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent to get layout params, but it is attached only by the
    // explicit addView below, and only when attachToParent is true. A null parent with true fails
    // at addView.
    View root = inflater.inflate(R.layout.setting_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingSwitchItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the first absent view ends the block with its id still in
    // id. For example, a layout lacking both status and value reports status, because value is
    // never searched.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.localLayout;
      ConstraintLayout localLayout = ViewBindings.findChildViewById(rootView, id);
      if (localLayout == null) {
        break missingId;
      }

      id = R.id.status;
      Switch status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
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

      // The root is cast to ConstraintLayout, so a root of another type fails here, after every
      // lookup has passed.
      return new SettingSwitchItemBinding((ConstraintLayout) rootView, img, localLayout, status,
          title, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
