/*
 * Gives typed access to a rename preview row's two name TextViews. The inflate overloads inflate
 * the layout and pass the root to bind, which may also be called on an existing row. bind finds
 * originalFileName and then previewFileName and throws for the first one missing, so a binding
 * holds both or does not exist.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binding for item_file_preview: a file's current name above its new name.
 */
public final class ItemFilePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView originalFileName;

  @NonNull
  public final TextView previewFileName;

  private ItemFilePreviewBinding(@NonNull LinearLayout rootView, @NonNull TextView originalFileName,
      @NonNull TextView previewFileName) {
    this.rootView = rootView;
    this.originalFileName = originalFileName;
    this.previewFileName = previewFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; the root is attached separately, and a null parent
    // with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_file_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilePreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each search means a break reports the first missing name view; a row
    // lacking originalFileName stops there, and previewFileName is not looked up.
    missingId: {
      id = R.id.originalFileName;
      TextView originalFileName = ViewBindings.findChildViewById(rootView, id);
      if (originalFileName == null) {
        break missingId;
      }

      id = R.id.previewFileName;
      TextView previewFileName = ViewBindings.findChildViewById(rootView, id);
      if (previewFileName == null) {
        break missingId;
      }

      // Only reached with both views found; the cast throws ClassCastException if the root is not
      // a LinearLayout.
      return new ItemFilePreviewBinding((LinearLayout) rootView, originalFileName, previewFileName);
    }
    // getResourceName gives the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
