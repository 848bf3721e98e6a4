/*
 * Binds the shadow_roll_item layout: a ConstraintLayout root holding three ImageViews (bgImg, img,
 * smallImg) and two MaterialCardViews (cardView, smallImgCardView). inflate creates the view tree
 * and passes its root to bind. bind searches for each view by id in the order the fields are
 * declared. The constructor runs only after all five searches succeed; otherwise a
 * NullPointerException names the id that was missing.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.tormenia.R;

public final class ShadowRollItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView smallImg;

  @NonNull
  public final MaterialCardView smallImgCardView;

  private ShadowRollItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgImg,
      @NonNull MaterialCardView cardView, @NonNull ImageView img, @NonNull ImageView smallImg,
      @NonNull MaterialCardView smallImgCardView) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.cardView = cardView;
    this.img = img;
    this.smallImg = smallImg;
    this.smallImgCardView = smallImgCardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShadowRollItemBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShadowRollItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params during inflation, while the attach is left to the addView
    // below. Calling with attachToParent true and a null parent fails there.
    View root = inflater.inflate(R.layout.shadow_roll_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShadowRollItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bgImg;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.cardView;
      // findChildViewById is generic, so its result is assigned as MaterialCardView with no
      // explicit cast. A view of another class under this id would fail with a ClassCastException
      // at this assignment.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.smallImg;
      ImageView smallImg = ViewBindings.findChildViewById(rootView, id);
      if (smallImg == null) {
        break missingId;
      }

      id = R.id.smallImgCardView;
      MaterialCardView smallImgCardView = ViewBindings.findChildViewById(rootView, id);
      if (smallImgCardView == null) {
        break missingId;
      }

      return new ShadowRollItemBinding((ConstraintLayout) rootView, bgImg, cardView, img, smallImg,
          smallImgCardView);
    }
    // Reached only through a break, with id holding the first lookup that returned null. For
    // example, a missing smallImg gives a message ending in id/smallImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
