/*
 * Turns fragment_insert_rule into a binding holding two Buttons and two EditTexts under a
 * LinearLayout root. inflate inflates the layout, optionally adds it to a parent, and hands the
 * root to bind. bind resolves cancel, insertPosition, insertText and save in that order, and
 * throws on the first missing one. The binding gives callers direct access to the views; it does
 * not read or check what is typed into the fields.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binding for fragment_insert_rule: the rule sheet's fields with its cancel and save buttons.
 */
public final class FragmentInsertRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final EditText insertPosition;

  @NonNull
  public final EditText insertText;

  @NonNull
  public final Button save;

  /**
   * Parameter order matches the lookup order in bind. A new view needs a field, a parameter and a
   * lookup added together.
   */
  private FragmentInsertRuleBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull EditText insertPosition, @NonNull EditText insertText, @NonNull Button save) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.insertPosition = insertPosition;
    this.insertText = insertText;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsertRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsertRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only takes layout params from parent here. addView attaches the root
    // separately, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_insert_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsertRuleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching. If insertText is absent, for example, the break
    // leaves id at R.id.insertText, and save is never looked up.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.insertPosition;
      EditText insertPosition = ViewBindings.findChildViewById(rootView, id);
      if (insertPosition == null) {
        break missingId;
      }

      id = R.id.insertText;
      EditText insertText = ViewBindings.findChildViewById(rootView, id);
      if (insertText == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout, or this cast fails with
      // ClassCastException.
      return new FragmentInsertRuleBinding((LinearLayout) rootView, cancel, insertPosition,
          insertText, save);
    }
    // getResourceName gives the id's package:type/entry name, so the message names the view that
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
