/*
 * Gives typed access to a statistics row's icon, title and count views. The inflate overloads
 * inflate the layout and delegate to bind, which can also take an already inflated row. bind looks
 * up the seven children in a fixed order and either builds the binding or throws for the first id
 * it could not find. All fields are final and assigned once by the private constructor.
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

/**
 * Binding for item_statistics: icon, title and the five count TextViews of one statistics row.
 */
public final class ItemStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSuccess;

  @NonNull
  public final TextView tvSuccessRate;

  @NonNull
  public final TextView tvTotal;

  /**
   * The parameter order matches the order bind looks the views up, so the two must change
   * together.
   */
  private ItemStatisticsBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull TextView title, @NonNull TextView tvFail, @NonNull TextView tvSize,
      @NonNull TextView tvSuccess, @NonNull TextView tvSuccessRate, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.img = img;
    this.title = title;
    this.tvFail = tvFail;
    this.tvSize = tvSize;
    this.tvSuccess = tvSuccess;
    this.tvSuccessRate = tvSuccessRate;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; when attachToParent is true it must be non-null, because
    // the root is then added with addView.
    View root = inflater.inflate(R.layout.item_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so a break leaves id on the first missing view and the
    // remaining searches are skipped. For example, a row with img, title, tvFail and tvSize but no
    // tvSuccess ends with id equal to R.id.tvSuccess, and tvSuccessRate and tvTotal are never
    // searched.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvFail;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.tvSuccessRate;
      TextView tvSuccessRate = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessRate == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new ItemStatisticsBinding((LinearLayout) rootView, img, title, tvFail, tvSize,
          tvSuccess, tvSuccessRate, tvTotal);
    }
    // getResourceName turns the id into its package:type/entry name so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
