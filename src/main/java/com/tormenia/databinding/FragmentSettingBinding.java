/*
 * Wraps the settings screen's root and its three lists so callers reach them without lookups. The
 * inflate overloads inflate the layout and pass the result to bind; bind can also take a root
 * inflated elsewhere. bind finds aboutRcv, dataRcv and settingRcv in that order and throws for the
 * first one absent, so a binding never holds a null list.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

/**
 * Binding for fragment_setting: the setting, statistics and about lists.
 */
public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView aboutRcv;

  @NonNull
  public final RecyclerView dataRcv;

  @NonNull
  public final RecyclerView settingRcv;

  private FragmentSettingBinding(@NonNull NestedScrollView rootView, @NonNull RecyclerView aboutRcv,
      @NonNull RecyclerView dataRcv, @NonNull RecyclerView settingRcv) {
    this.rootView = rootView;
    this.aboutRcv = aboutRcv;
    this.dataRcv = dataRcv;
    this.settingRcv = settingRcv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching resolves layout params; the later addView needs
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so breaking out leaves id on the first missing list;
    // for example, a root lacking only dataRcv exits with id equal to R.id.dataRcv.
    missingId: {
      id = R.id.aboutRcv;
      RecyclerView aboutRcv = ViewBindings.findChildViewById(rootView, id);
      if (aboutRcv == null) {
        break missingId;
      }

      id = R.id.dataRcv;
      RecyclerView dataRcv = ViewBindings.findChildViewById(rootView, id);
      if (dataRcv == null) {
        break missingId;
      }

      id = R.id.settingRcv;
      RecyclerView settingRcv = ViewBindings.findChildViewById(rootView, id);
      if (settingRcv == null) {
        break missingId;
      }

      // Only reached when all three lists were found; the cast throws ClassCastException if the
      // root is not a NestedScrollView.
      return new FragmentSettingBinding((NestedScrollView) rootView, aboutRcv, dataRcv, settingRcv);
    }
    // getResourceName maps the id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
