/*
 * Wraps the dialog_theme_mode layout, giving typed access to three check-mark images and four
 * LinearLayouts below a LinearLayout root. inflate creates the view tree and passes it to bind.
 * bind resolves all seven children by id in a fixed order and throws on the first one absent. The
 * binding only stores references; which check mark is shown, and how the rows react to taps, is
 * left to the code that holds this binding.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binding for dialog_theme_mode: the follow-system, light and dark rows with their check marks.
 */
public final class DialogThemeModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkDark;

  @NonNull
  public final ImageView checkLight;

  @NonNull
  public final ImageView checkSystem;

  @NonNull
  public final LinearLayout modeContainer;

  @NonNull
  public final LinearLayout modeDark;

  @NonNull
  public final LinearLayout modeLight;

  @NonNull
  public final LinearLayout modeSystem;

  /**
   * Parameters follow the same order as the lookups in bind. Adding a view to this binding means
   * adding a field, a parameter here and a lookup there, all together.
   */
  private DialogThemeModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkDark,
      @NonNull ImageView checkLight, @NonNull ImageView checkSystem,
      @NonNull LinearLayout modeContainer, @NonNull LinearLayout modeDark,
      @NonNull LinearLayout modeLight, @NonNull LinearLayout modeSystem) {
    this.rootView = rootView;
    this.checkDark = checkDark;
    this.checkLight = checkLight;
    this.checkSystem = checkSystem;
    this.modeContainer = modeContainer;
    this.modeDark = modeDark;
    this.modeLight = modeLight;
    this.modeSystem = modeSystem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThemeModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThemeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater uses parent only to build the root's layout params.
    // addView below does the attaching, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_theme_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThemeModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven lookups run in turn, each setting id first. For example, if checkSystem is absent, the
    // break leaves id at R.id.checkSystem, and modeContainer and the later rows are never
    // searched.
    missingId: {
      id = R.id.checkDark;
      ImageView checkDark = ViewBindings.findChildViewById(rootView, id);
      if (checkDark == null) {
        break missingId;
      }

      id = R.id.checkLight;
      ImageView checkLight = ViewBindings.findChildViewById(rootView, id);
      if (checkLight == null) {
        break missingId;
      }

      id = R.id.checkSystem;
      ImageView checkSystem = ViewBindings.findChildViewById(rootView, id);
      if (checkSystem == null) {
        break missingId;
      }

      id = R.id.modeContainer;
      LinearLayout modeContainer = ViewBindings.findChildViewById(rootView, id);
      if (modeContainer == null) {
        break missingId;
      }

      id = R.id.modeDark;
      LinearLayout modeDark = ViewBindings.findChildViewById(rootView, id);
      if (modeDark == null) {
        break missingId;
      }

      id = R.id.modeLight;
      LinearLayout modeLight = ViewBindings.findChildViewById(rootView, id);
      if (modeLight == null) {
        break missingId;
      }

      id = R.id.modeSystem;
      LinearLayout modeSystem = ViewBindings.findChildViewById(rootView, id);
      if (modeSystem == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; a different root type throws ClassCastException
      // here.
      return new DialogThemeModeBinding((LinearLayout) rootView, checkDark, checkLight, checkSystem,
          modeContainer, modeDark, modeLight, modeSystem);
    }
    // The numeric id is turned into its resource name, so the exception names the first view that
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
