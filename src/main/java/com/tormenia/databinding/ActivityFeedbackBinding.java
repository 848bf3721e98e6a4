/*
 * Gives typed access to the seven child views of activity_feedback under a LinearLayout root.
 * inflate() inflates the layout unattached and passes the root to bind(). bind() looks up each
 * child by id and returns a binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binding for activity_feedback: type radios, title, content, image list and the buttons.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnSelectImages;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final RecyclerView imgRcv;

  @NonNull
  public final RadioGroup rgType;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnSelectImages, @NonNull Button btnSubmit, @NonNull EditText etContent,
      @NonNull EditText etTitle, @NonNull RecyclerView imgRcv, @NonNull RadioGroup rgType) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSelectImages = btnSelectImages;
    this.btnSubmit = btnSubmit;
    this.etContent = etContent;
    this.etTitle = etTitle;
    this.imgRcv = imgRcv;
    this.rgType = rgType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the inflater returns it rather than parent. Attaching is
    // done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order: btnBack, btn_select_images, btn_submit, et_content, et_title, imgRcv, rg_type. The
    // first missing one stops the search.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Field names are camel-case forms of the ids: btn_select_images becomes btnSelectImages.
      // Ids already in camel case, such as btnBack, keep their spelling.
      id = R.id.btn_select_images;
      TextView btnSelectImages = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectImages == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_content;
      // The view's type is taken from the variable. If et_content is not an EditText in the
      // layout, the assignment throws ClassCastException instead of breaking out.
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.imgRcv;
      RecyclerView imgRcv = ViewBindings.findChildViewById(rootView, id);
      if (imgRcv == null) {
        break missingId;
      }

      id = R.id.rg_type;
      RadioGroup rgType = ViewBindings.findChildViewById(rootView, id);
      if (rgType == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityFeedbackBinding((LinearLayout) rootView, btnBack, btnSelectImages,
          btnSubmit, etContent, etTitle, imgRcv, rgType);
    }
    // Example: a layout without rg_type reports com.tormenia:id/rg_type, the snake-case id, not
    // the field name rgType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
