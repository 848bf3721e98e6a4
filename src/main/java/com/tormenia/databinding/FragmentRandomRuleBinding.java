/*
 * Wraps fragment_random_rule: a LinearLayout root holding cancel and save Buttons, a Spinner named
 * charsetSpinner and an EditText named randomLength. inflate produces the view tree and passes it
 * to bind, the one place where bindings are built. bind looks up the four children in a fixed
 * order and throws a NullPointerException naming the first absent one. The binding holds
 * references only; the spinner's entries and the length value are set and read by the code that
 * uses it.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binding for fragment_random_rule: the rule sheet's fields with its cancel and save buttons.
 */
public final class FragmentRandomRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Spinner charsetSpinner;

  @NonNull
  public final EditText randomLength;

  @NonNull
  public final Button save;

  /**
   * Private, reached only after bind has found every view. The parameter order mirrors the lookup
   * order.
   */
  private FragmentRandomRuleBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull Spinner charsetSpinner, @NonNull EditText randomLength, @NonNull Button save) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.charsetSpinner = charsetSpinner;
    this.randomLength = randomLength;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRandomRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRandomRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout params fit it, while the actual attach is the
    // addView below. attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.fragment_random_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRandomRuleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so after a break it still holds the id that failed. For
    // example, if charsetSpinner is absent, the error names charsetSpinner, and randomLength and
    // save are not searched.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.charsetSpinner;
      Spinner charsetSpinner = ViewBindings.findChildViewById(rootView, id);
      if (charsetSpinner == null) {
        break missingId;
      }

      id = R.id.randomLength;
      EditText randomLength = ViewBindings.findChildViewById(rootView, id);
      if (randomLength == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentRandomRuleBinding((LinearLayout) rootView, cancel, charsetSpinner,
          randomLength, save);
    }
    // The failed id is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
