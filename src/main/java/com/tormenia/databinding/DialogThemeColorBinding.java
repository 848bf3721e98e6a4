/*
 * Maps the dialog_theme_color layout onto seventeen fields under a ConstraintLayout root: seven
 * CardView swatches (colorBlue through colorRed), seven ImageViews (checkBlue through checkRed), a
 * LinearLayout container, and TextViews for the title and colorName. Both inflate overloads create
 * the tree and delegate to bind, which resolves all seventeen ids before constructing the binding.
 * Lookups run in alphabetical order of the field names rather than grouped by color, so every
 * check view is verified before any swatch. The first id that cannot be found ends the bind with a
 * NullPointerException naming it.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class DialogThemeColorBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkBlue;

  @NonNull
  public final ImageView checkCyan;

  @NonNull
  public final ImageView checkGreen;

  @NonNull
  public final ImageView checkOrange;

  @NonNull
  public final ImageView checkPink;

  @NonNull
  public final ImageView checkPurple;

  @NonNull
  public final ImageView checkRed;

  /**
   * The seven CardView fields and the seven check ImageViews share color suffixes, but nothing in
   * this class ties a swatch to its check view; each is an independent field.
   */
  @NonNull
  public final CardView colorBlue;

  @NonNull
  public final LinearLayout colorContainer;

  @NonNull
  public final CardView colorCyan;

  @NonNull
  public final CardView colorGreen;

  @NonNull
  public final TextView colorName;

  @NonNull
  public final CardView colorOrange;

  @NonNull
  public final CardView colorPink;

  @NonNull
  public final CardView colorPurple;

  @NonNull
  public final CardView colorRed;

  @NonNull
  public final TextView title;

  /**
   * Parameters follow the same alphabetical order as the lookups in bind. Swapping two arguments
   * of the same type, such as two CardViews, would still compile but would bind the wrong view.
   */
  private DialogThemeColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkBlue, @NonNull ImageView checkCyan, @NonNull ImageView checkGreen,
      @NonNull ImageView checkOrange, @NonNull ImageView checkPink, @NonNull ImageView checkPurple,
      @NonNull ImageView checkRed, @NonNull CardView colorBlue, @NonNull LinearLayout colorContainer,
      @NonNull CardView colorCyan, @NonNull CardView colorGreen, @NonNull TextView colorName,
      @NonNull CardView colorOrange, @NonNull CardView colorPink, @NonNull CardView colorPurple,
      @NonNull CardView colorRed, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkBlue = checkBlue;
    this.checkCyan = checkCyan;
    this.checkGreen = checkGreen;
    this.checkOrange = checkOrange;
    this.checkPink = checkPink;
    this.checkPurple = checkPurple;
    this.checkRed = checkRed;
    this.colorBlue = colorBlue;
    this.colorContainer = colorContainer;
    this.colorCyan = colorCyan;
    this.colorGreen = colorGreen;
    this.colorName = colorName;
    this.colorOrange = colorOrange;
    this.colorPink = colorPink;
    this.colorPurple = colorPurple;
    this.colorRed = colorRed;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThemeColorBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back with no parent, so the caller adds it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThemeColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, which bind needs to search; attaching happens
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_theme_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All seventeen lookups run before anything is constructed, so a failure late in the list, such
   * as a missing title, comes only after sixteen successful searches.
   */
  @NonNull
  public static DialogThemeColorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.checkBlue;
      ImageView checkBlue = ViewBindings.findChildViewById(rootView, id);
      if (checkBlue == null) {
        break missingId;
      }

      id = R.id.checkCyan;
      ImageView checkCyan = ViewBindings.findChildViewById(rootView, id);
      if (checkCyan == null) {
        break missingId;
      }

      id = R.id.checkGreen;
      ImageView checkGreen = ViewBindings.findChildViewById(rootView, id);
      if (checkGreen == null) {
        break missingId;
      }

      id = R.id.checkOrange;
      ImageView checkOrange = ViewBindings.findChildViewById(rootView, id);
      if (checkOrange == null) {
        break missingId;
      }

      id = R.id.checkPink;
      ImageView checkPink = ViewBindings.findChildViewById(rootView, id);
      if (checkPink == null) {
        break missingId;
      }

      id = R.id.checkPurple;
      ImageView checkPurple = ViewBindings.findChildViewById(rootView, id);
      if (checkPurple == null) {
        break missingId;
      }

      id = R.id.checkRed;
      ImageView checkRed = ViewBindings.findChildViewById(rootView, id);
      if (checkRed == null) {
        break missingId;
      }

      id = R.id.colorBlue;
      CardView colorBlue = ViewBindings.findChildViewById(rootView, id);
      if (colorBlue == null) {
        break missingId;
      }

      // Because of the alphabetical ordering, colorContainer is looked up between colorBlue and
      // colorCyan, so a layout missing both it and colorCyan reports colorContainer.
      id = R.id.colorContainer;
      LinearLayout colorContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorContainer == null) {
        break missingId;
      }

      id = R.id.colorCyan;
      CardView colorCyan = ViewBindings.findChildViewById(rootView, id);
      if (colorCyan == null) {
        break missingId;
      }

      id = R.id.colorGreen;
      CardView colorGreen = ViewBindings.findChildViewById(rootView, id);
      if (colorGreen == null) {
        break missingId;
      }

      id = R.id.colorName;
      TextView colorName = ViewBindings.findChildViewById(rootView, id);
      if (colorName == null) {
        break missingId;
      }

      id = R.id.colorOrange;
      CardView colorOrange = ViewBindings.findChildViewById(rootView, id);
      if (colorOrange == null) {
        break missingId;
      }

      id = R.id.colorPink;
      CardView colorPink = ViewBindings.findChildViewById(rootView, id);
      if (colorPink == null) {
        break missingId;
      }

      id = R.id.colorPurple;
      CardView colorPurple = ViewBindings.findChildViewById(rootView, id);
      if (colorPurple == null) {
        break missingId;
      }

      id = R.id.colorRed;
      CardView colorRed = ViewBindings.findChildViewById(rootView, id);
      if (colorRed == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached once all seventeen views were found; the cast requires the bound root to be a
      // ConstraintLayout.
      return new DialogThemeColorBinding((ConstraintLayout) rootView, checkBlue, checkCyan,
          checkGreen, checkOrange, checkPink, checkPurple, checkRed, colorBlue, colorContainer,
          colorCyan, colorGreen, colorName, colorOrange, colorPink, colorPurple, colorRed, title);
    }
    // For example, if checkPink is the only missing id, the four earlier check lookups pass, id
    // equals R.id.checkPink, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
