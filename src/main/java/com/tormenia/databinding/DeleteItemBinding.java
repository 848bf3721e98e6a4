/*
 * Turns the delete_item layout into a holder of four typed child views (an image and three text
 * views) under a LinearLayout root. inflate builds the tree, optionally attaches it, then
 * delegates to bind. bind finds each child by id and only builds the binding when all four are
 * present. Otherwise it throws before any instance exists, so callers never see a partly filled
 * binding.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binding for delete_item: one photo with its name, size and resolution.
 */
public final class DeleteItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView resolution;

  @NonNull
  public final TextView size;

  /**
   * Reached only from bind, after every lookup succeeded, which is what backs the non-null field
   * annotations.
   */
  private DeleteItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull TextView name, @NonNull TextView resolution, @NonNull TextView size) {
    this.rootView = rootView;
    this.img = img;
    this.name = name;
    this.resolution = resolution;
    this.size = size;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. The view is added by hand below, and only when
    // attachToParent is true, so a null parent is only allowed with false.
    View root = inflater.inflate(R.layout.delete_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order img, name, resolution, size. The first one missing ends the search,
    // so if both name and size are absent, only name is reported.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.resolution;
      TextView resolution = ViewBindings.findChildViewById(rootView, id);
      if (resolution == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout. Any other root type fails this cast with
      // ClassCastException.
      return new DeleteItemBinding((LinearLayout) rootView, img, name, resolution, size);
    }
    // id still holds the resource id of the failed lookup, which is converted to its readable name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
