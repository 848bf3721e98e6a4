/*
 * Binds the view_time_range_picker layout, whose root is a LinearLayout, to four RecyclerViews:
 * start and end hour, and start and end minute. inflate creates the tree and hands its root to
 * bind. bind finds each list by id and throws a NullPointerException naming the first id that is
 * absent. A returned binding therefore always holds all four lists.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class ViewTimeRangePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvEndHour;

  @NonNull
  public final RecyclerView rvEndMinute;

  @NonNull
  public final RecyclerView rvStartHour;

  @NonNull
  public final RecyclerView rvStartMinute;

  private ViewTimeRangePickerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvEndHour, @NonNull RecyclerView rvEndMinute,
      @NonNull RecyclerView rvStartHour, @NonNull RecyclerView rvStartMinute) {
    this.rootView = rootView;
    this.rvEndHour = rvEndHour;
    this.rvEndMinute = rvEndMinute;
    this.rvStartHour = rvStartHour;
    this.rvStartMinute = rvStartMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeRangePickerBinding inflate(LayoutInflater inflater) {
    // No parent is used: the root comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeRangePickerBinding inflate(LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. addView attaches the root only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_time_range_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimeRangePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The end lists are searched before the start lists. For example, if rv_start_hour and
    // rv_end_minute are both missing, the message reports rv_end_minute because it is checked
    // first.
    missingId: {
      id = R.id.rv_end_hour;
      RecyclerView rvEndHour = ViewBindings.findChildViewById(rootView, id);
      if (rvEndHour == null) {
        break missingId;
      }

      id = R.id.rv_end_minute;
      RecyclerView rvEndMinute = ViewBindings.findChildViewById(rootView, id);
      if (rvEndMinute == null) {
        break missingId;
      }

      id = R.id.rv_start_hour;
      RecyclerView rvStartHour = ViewBindings.findChildViewById(rootView, id);
      if (rvStartHour == null) {
        break missingId;
      }

      id = R.id.rv_start_minute;
      RecyclerView rvStartMinute = ViewBindings.findChildViewById(rootView, id);
      if (rvStartMinute == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root is another type fails here with a
      // ClassCastException.
      return new ViewTimeRangePickerBinding((LinearLayout) rootView, rvEndHour, rvEndMinute,
          rvStartHour, rvStartMinute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
