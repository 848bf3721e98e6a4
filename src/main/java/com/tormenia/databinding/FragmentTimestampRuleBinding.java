/*
 * Gives typed access to the timestamp rule sheet's format field and its cancel and save buttons.
 * The inflate overloads inflate the layout and delegate to bind, which also works on a root
 * inflated elsewhere. bind finds the three children in a fixed order and throws for the first one
 * absent, so every field of an instance is non-null.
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
 * Binding for fragment_timestamp_rule: the rule sheet's fields with its cancel and save buttons.
 */
public final class FragmentTimestampRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button save;

  @NonNull
  public final EditText timestampFormat;

  private FragmentTimestampRuleBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull Button save, @NonNull EditText timestampFormat) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.save = save;
    this.timestampFormat = timestampFormat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimestampRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimestampRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only to build layout params; the root is added separately, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_timestamp_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimestampRuleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the view being searched for, so a break leaves it on the first one missing; a root
    // with cancel but no save exits with id equal to R.id.save.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.timestampFormat;
      EditText timestampFormat = ViewBindings.findChildViewById(rootView, id);
      if (timestampFormat == null) {
        break missingId;
      }

      // Reached after all three lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new FragmentTimestampRuleBinding((LinearLayout) rootView, cancel, save,
          timestampFormat);
    }
    // getResourceName gives the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
