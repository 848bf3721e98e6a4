/*
 * Holds typed references to the views of activity_camera_wall. inflate() creates the layout and
 * hands its root to bind(). bind() looks up each required child by id and throws if any is absent,
 * so a returned binding never holds a null view.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binds activity_camera_wall: the CameraX preview (view_finder) and its four buttons.
 */
public final class ActivityCameraWallBinding implements ViewBinding {
  /**
   * The inflated layout's root. bind() casts it to FrameLayout, so any other root type throws
   * ClassCastException.
   */
  private final FrameLayout rootView;

  public final ImageView back;

  public final ImageView info;

  public final ImageView refresh;

  public final ImageView setting;

  public final PreviewView viewFinder;

  private ActivityCameraWallBinding(FrameLayout rootView, ImageView back, ImageView info, ImageView refresh, ImageView setting, PreviewView viewFinder) {
    this.rootView = rootView;
    this.back = back;
    this.info = info;
    this.refresh = refresh;
    this.setting = setting;
    this.viewFinder = viewFinder;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityCameraWallBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCameraWallBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than parent, which
    // bind() needs. Parent still supplies layout params, and attaching is done by hand below.
    // Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_camera_wall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCameraWallBinding bind(View rootView) {
    int id;
    // Each lookup writes its id before searching, and the first miss breaks out with that id. The
    // error therefore names exactly the absent view: with no R.id.info, info is reported even if
    // later ids are missing too.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.setting;
      ImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.view_finder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      return new ActivityCameraWallBinding((FrameLayout) rootView, back, info, refresh, setting, viewFinder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
