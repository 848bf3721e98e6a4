/*
 * Gives typed access to one row of the folder ordering list: its drag handle and its title. The
 * inflate overloads inflate the layout and delegate to bind, which can also take a recycled root.
 * bind finds ivDrag and then title and throws for the first one absent.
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

import com.tormenia.R;

/**
 * Binding for item_custom_move_setting: a folder row with its drag handle.
 */
public final class ItemCustomMoveSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up and held as a TextView, so code using it calls TextView methods.
   */
  @NonNull
  public final TextView ivDrag;

  @NonNull
  public final TextView title;

  private ItemCustomMoveSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView ivDrag,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.ivDrag = ivDrag;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomMoveSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomMoveSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; when attachToParent is true it must be non-null for the
    // later addView.
    View root = inflater.inflate(R.layout.item_custom_move_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomMoveSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its search, so a row without ivDrag breaks out with id equal to
    // R.id.ivDrag and title is skipped.
    missingId: {
      id = R.id.ivDrag;
      TextView ivDrag = ViewBindings.findChildViewById(rootView, id);
      if (ivDrag == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Built only when both views exist; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new ItemCustomMoveSettingBinding((LinearLayout) rootView, ivDrag, title);
    }
    // getResourceName yields the package:type/entry name that the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
