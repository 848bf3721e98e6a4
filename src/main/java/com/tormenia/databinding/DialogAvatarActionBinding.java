/*
 * Wraps the dialog_avatar_action layout, a LinearLayout root whose five child LinearLayout rows
 * are exposed as fields for the dialog's choices. inflate creates the view tree, either detached
 * or attached to a given parent, and then hands it to bind. bind finds each row by id in a fixed
 * order and fails fast with a NullPointerException naming the first id it cannot find.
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

public final class DialogAvatarActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cancel;

  @NonNull
  public final LinearLayout pickFromGallery;

  @NonNull
  public final LinearLayout saveAvatar;

  @NonNull
  public final LinearLayout shareAvatar;

  @NonNull
  public final LinearLayout takePhoto;

  private DialogAvatarActionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cancel,
      @NonNull LinearLayout pickFromGallery, @NonNull LinearLayout saveAvatar,
      @NonNull LinearLayout shareAvatar, @NonNull LinearLayout takePhoto) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.pickFromGallery = pickFromGallery;
    this.saveAvatar = saveAvatar;
    this.shareAvatar = shareAvatar;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAvatarActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAvatarActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater returns the layout's own root, which bind
    // needs; attaching is done separately afterwards.
    View root = inflater.inflate(R.layout.dialog_avatar_action, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order cancel, pickFromGallery, saveAvatar, shareAvatar, takePhoto. The cast
   * at the end needs rootView to be a LinearLayout; otherwise a ClassCastException is thrown even
   * after all five rows were found.
   */
  @NonNull
  public static DialogAvatarActionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cancel;
      LinearLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.pickFromGallery;
      LinearLayout pickFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (pickFromGallery == null) {
        break missingId;
      }

      id = R.id.saveAvatar;
      LinearLayout saveAvatar = ViewBindings.findChildViewById(rootView, id);
      if (saveAvatar == null) {
        break missingId;
      }

      id = R.id.shareAvatar;
      LinearLayout shareAvatar = ViewBindings.findChildViewById(rootView, id);
      if (shareAvatar == null) {
        break missingId;
      }

      id = R.id.takePhoto;
      LinearLayout takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      return new DialogAvatarActionBinding((LinearLayout) rootView, cancel, pickFromGallery,
          saveAvatar, shareAvatar, takePhoto);
    }
    // If saveAvatar is the first absent row, id equals R.id.saveAvatar here, and getResourceName
    // turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
