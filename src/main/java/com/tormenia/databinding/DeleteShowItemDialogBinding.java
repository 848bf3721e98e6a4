/*
 * Holds typed references to the views of the delete_show_item_dialog layout: a ConstraintLayout
 * root with a title, three check boxes in a container and two text actions. Callers either inflate
 * the layout through one of the two inflate methods or pass an already inflated view to bind. Both
 * paths end in bind, which resolves every required child by id and then builds the instance. A
 * lookup that finds nothing aborts the whole bind with a NullPointerException naming the missing
 * id, so a returned binding has every field set.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class DeleteShowItemDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout checkboxContainer;

  @NonNull
  public final CheckBox checkboxName;

  @NonNull
  public final CheckBox checkboxResolution;

  @NonNull
  public final CheckBox checkboxSize;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, and only after each view has been found, so no field is stored as null.
   */
  private DeleteShowItemDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout checkboxContainer, @NonNull CheckBox checkboxName,
      @NonNull CheckBox checkboxResolution, @NonNull CheckBox checkboxSize, @NonNull TextView save,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.checkboxContainer = checkboxContainer;
    this.checkboxName = checkboxName;
    this.checkboxResolution = checkboxResolution;
    this.checkboxSize = checkboxSize;
    this.save = save;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteShowItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root has no parent and the caller must add it somewhere
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteShowItemDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false for attaching, so the inflater returns the layout's own root rather
    // than the parent, and bind searches the right view; attaching is done separately just below.
    View root = inflater.inflate(R.layout.delete_show_item_dialog, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent this call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteShowItemDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.checkbox_container;
      LinearLayout checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.checkbox_name;
      CheckBox checkboxName = ViewBindings.findChildViewById(rootView, id);
      if (checkboxName == null) {
        break missingId;
      }

      id = R.id.checkbox_resolution;
      CheckBox checkboxResolution = ViewBindings.findChildViewById(rootView, id);
      if (checkboxResolution == null) {
        break missingId;
      }

      id = R.id.checkbox_size;
      CheckBox checkboxSize = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSize == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DeleteShowItemDialogBinding((ConstraintLayout) rootView, cancel, checkboxContainer,
          checkboxName, checkboxResolution, checkboxSize, save, title);
    }
    // id still holds the lookup that failed, since each step assigns it before searching; if only
    // checkbox_name is absent, cancel and checkbox_container pass and the message names the
    // checkbox_name resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
