/*
 * Binds fragment_replace_rule: a LinearLayout root holding cancel and save Buttons, two EditTexts,
 * replaceFrom and replaceTo, and a CheckBox named useRegex. inflate builds the views and passes
 * them to bind, and bind may also wrap a view inflated elsewhere. bind checks the five children by
 * id in a fixed order and only builds the binding once all are found, throwing on the first
 * missing one. The fields are plain references; what the checkbox changes about the replacement is
 * decided by the code that reads them.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binding for fragment_replace_rule: the rule sheet's fields with its cancel and save buttons.
 */
public final class FragmentReplaceRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final EditText replaceFrom;

  @NonNull
  public final EditText replaceTo;

  @NonNull
  public final Button save;

  @NonNull
  public final CheckBox useRegex;

  /**
   * Private, so every instance comes from bind with all five views present. Parameters follow the
   * same order as bind's lookups.
   */
  private FragmentReplaceRuleBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull EditText replaceFrom, @NonNull EditText replaceTo, @NonNull Button save,
      @NonNull CheckBox useRegex) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.replaceFrom = replaceFrom;
    this.replaceTo = replaceTo;
    this.save = save;
    this.useRegex = useRegex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplaceRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplaceRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes layout params from parent but does not attach the view. addView does that
    // when attachToParent is true, so a null parent is then not allowed.
    View root = inflater.inflate(R.layout.fragment_replace_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplaceRuleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run as cancel, replaceFrom, replaceTo, save, useRegex. With replaceTo and useRegex
    // both missing, the break after replaceTo means only replaceTo is named.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.replaceFrom;
      EditText replaceFrom = ViewBindings.findChildViewById(rootView, id);
      if (replaceFrom == null) {
        break missingId;
      }

      id = R.id.replaceTo;
      EditText replaceTo = ViewBindings.findChildViewById(rootView, id);
      if (replaceTo == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.useRegex;
      CheckBox useRegex = ViewBindings.findChildViewById(rootView, id);
      if (useRegex == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout; any other type throws ClassCastException.
      return new FragmentReplaceRuleBinding((LinearLayout) rootView, cancel, replaceFrom, replaceTo,
          save, useRegex);
    }
    // getResourceName converts the failed id to its readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
