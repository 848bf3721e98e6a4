/*
 * Gives typed access to one file list row's icon, name and remove button. Callers use an inflate
 * overload, which inflates the layout and passes the root to bind, or call bind on a row they
 * already hold. bind checks the three children in a fixed order and throws for the first one
 * missing, so the fields of a binding are never null.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binds one row of item_file_list: the file's icon, its name and the remove button.
 */
public final class ItemFileListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView btnDelete;

  public final ImageView ivFileIcon;

  public final TextView tvFileName;

  private ItemFileListBinding(LinearLayout rootView, ImageView btnDelete, ImageView ivFileIcon,
      TextView tvFileName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.ivFileIcon = ivFileIcon;
    this.tvFileName = tvFileName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemFileListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemFileListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching resolves layout params; addView then requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFileListBinding bind(View rootView) {
    int id;
    // id tracks the view being searched for; a row holding btnDelete and ivFileIcon but no
    // tvFileName breaks out with id equal to R.id.tvFileName.
    missingId: {
      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.ivFileIcon;
      ImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileIcon == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // Reached after all three lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ItemFileListBinding((LinearLayout) rootView, btnDelete, ivFileIcon, tvFileName);
    }
    // The id is turned into its package:type/entry name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
