/*
 * Binds the folder_item layout: a LinearLayout root holding an ImageView named img and two
 * TextViews, moreOptions and title. inflate creates the views and passes the root to bind. bind
 * checks for each child by id and throws a NullPointerException naming the first one absent, so a
 * returned binding always has all three references set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class FolderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView moreOptions;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way in, and it calls this only after all three lookups found
   * their views.
   */
  private FolderItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull TextView moreOptions, @NonNull TextView title) {
    this.rootView = rootView;
    this.img = img;
    this.moreOptions = moreOptions;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows layout params from parent. The explicit
    // addView afterwards means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break out of this block leaves it pointing at the
    // missing view's id for the error message.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.moreOptions;
      TextView moreOptions = ViewBindings.findChildViewById(rootView, id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FolderItemBinding((LinearLayout) rootView, img, moreOptions, title);
    }
    // For example, a folder_item without moreOptions produces a message ending in id/moreOptions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
