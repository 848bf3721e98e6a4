/*
 * Binds the setting_text_item layout to final public fields: two images (imageView7 and img), a
 * ConstraintLayout named localLayout, and two TextViews (title and value). inflate builds the
 * layout and forwards its root to bind. bind looks up each view by id and throws a
 * NullPointerException naming the first id it cannot find. A binding is therefore built only when
 * all five views exist under a ConstraintLayout root.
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

public final class SettingTextItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ConstraintLayout localLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private SettingTextItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView7,
      @NonNull ImageView img, @NonNull ConstraintLayout localLayout, @NonNull TextView title,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.imageView7 = imageView7;
    this.img = img;
    this.localLayout = localLayout;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingTextItemBinding inflate(LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingTextItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches by itself; attaching happens only through addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.setting_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingTextItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so after a break it names the failing view. Because imageView7
    // is searched first, a layout missing both imageView7 and value reports imageView7.
    missingId: {
      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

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

      return new SettingTextItemBinding((ConstraintLayout) rootView, imageView7, img, localLayout,
          title, value);
    }
    // getResourceName turns the stored id into a readable name of the form package:id/entry for
    // the exception message, for example ending in id/title when title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
