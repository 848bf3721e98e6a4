/*
 * Gives typed access to a full-screen page's image. The inflate overloads inflate the layout and
 * hand the root to bind, which finds img and throws if it is absent.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binding for lager_item: one full-screen page.
 */
public final class LagerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView img;

  private LagerItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes layout params; attaching happens afterwards with addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LagerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before the search, so when img is missing the break leaves id on R.id.img for the
    // message below.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // Reached only when img was found; a root that is not a FrameLayout throws
      // ClassCastException.
      return new LagerItemBinding((FrameLayout) rootView, img);
    }
    // The id becomes its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
