/*
 * Exposes the three action rows of the dialog_image_action layout (cancel, save and share) as
 * LinearLayout fields on a LinearLayout root. Creation goes through inflate, which optionally
 * attaches the new root to a parent. It then goes through bind, which looks each row up by id and
 * refuses to build a binding unless all three exist.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class DialogImageActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cancel;

  @NonNull
  public final LinearLayout saveImage;

  @NonNull
  public final LinearLayout shareImage;

  private DialogImageActionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cancel,
      @NonNull LinearLayout saveImage, @NonNull LinearLayout shareImage) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.saveImage = saveImage;
    this.shareImage = shareImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so the returned view is the layout root. It is
    // added to parent only when attachToParent is true, and that case requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_image_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageActionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cancel;
      LinearLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.saveImage;
      LinearLayout saveImage = ViewBindings.findChildViewById(rootView, id);
      if (saveImage == null) {
        break missingId;
      }

      id = R.id.shareImage;
      LinearLayout shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      // The cast assumes the bound view is a LinearLayout; any other root type fails with a
      // ClassCastException.
      return new DialogImageActionBinding((LinearLayout) rootView, cancel, saveImage, shareImage);
    }
    // Reached only through a break, with id naming the first of cancel, saveImage and shareImage
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
