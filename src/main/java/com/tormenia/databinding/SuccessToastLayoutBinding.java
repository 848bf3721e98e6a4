/*
 * Binds the success_toast_layout layout, whose root is a LinearLayout, to a LottieAnimationView, a
 * TextView, and a second reference to the root. inflate builds the tree and calls bind. bind
 * performs two lookups by id and throws a NullPointerException naming the first id that is not
 * found.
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

import com.airbnb.lottie.LottieAnimationView;
import com.tormenia.R;

public final class SuccessToastLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself into this field, so it needs no lookup and
   * can never be the missing view.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView message;

  private SuccessToastLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull LottieAnimationView lottie, @NonNull TextView message) {
    this.rootView = rootView;
    this.layout_2 = layout;
    this.lottie = lottie;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuccessToastLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuccessToastLayoutBinding inflate(LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.success_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuccessToastLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      // This id comes from the platform's android.R, not the app's R, so the TextView in the
      // layout must carry that platform id. A failure is then reported under the android package
      // name.
      id = android.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new SuccessToastLayoutBinding((LinearLayout) rootView, layout, lottie, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
