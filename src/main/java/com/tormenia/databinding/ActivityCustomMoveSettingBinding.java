/*
 * Gives non-null, typed access to the four child views of activity_custom_move_setting. inflate()
 * creates the tree and bind() resolves each child by id, so every field is set before the
 * constructor runs. bind() fails with a NullPointerException naming the first id it cannot find.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binding for activity_custom_move_setting: the action rows, the zoom switch and the folder list.
 */
public final class ActivityCustomMoveSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final RecyclerView rcv;

  @NonNull
  public final RecyclerView rcvActions;

  @NonNull
  public final SwitchCompat switchShowZoomButton;

  private ActivityCustomMoveSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBack, @NonNull RecyclerView rcv, @NonNull RecyclerView rcvActions,
      @NonNull SwitchCompat switchShowZoomButton) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.rcv = rcv;
    this.rcvActions = rcvActions;
    this.switchShowZoomButton = switchShowZoomButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomMoveSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomMoveSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand so that the inflater always returns the layout root, which
    // bind() casts. parent must be non-null when attaching.
    View root = inflater.inflate(R.layout.activity_custom_move_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomMoveSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order btnBack, rcv, rcvActions, switchShowZoomButton, and only the first
    // absent one is reported. Fixing a layout may therefore surface the next missing id on the
    // following run.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.rcv;
      // findChildViewById searches below rootView at any depth, so the views need not be direct
      // children. rootView's own id is not matched.
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      id = R.id.rcvActions;
      RecyclerView rcvActions = ViewBindings.findChildViewById(rootView, id);
      if (rcvActions == null) {
        break missingId;
      }

      id = R.id.switchShowZoomButton;
      SwitchCompat switchShowZoomButton = ViewBindings.findChildViewById(rootView, id);
      if (switchShowZoomButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityCustomMoveSettingBinding((LinearLayout) rootView, btnBack, rcv, rcvActions,
          switchShowZoomButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
