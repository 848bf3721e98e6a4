/*
 * Binds the activity_share layout to typed view fields. inflate builds the view tree from that
 * layout resource and hands its root to bind. bind looks up every required child by id and passes
 * them to the private constructor. Because instances come only from bind, each public field holds
 * a view found under the root. A layout without any of those ids fails with a NullPointerException
 * naming the first missing one. The root must be a ConstraintLayout, and both main and getRoot
 * return that same object.
 */
package com.tormenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.R;

public final class ActivityShareBinding implements ViewBinding {
  /**
   * Holds the root passed to bind. getRoot returns it, and it is the same object stored in main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View bgReceive;

  @NonNull
  public final View bgSend;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView ipAddress;

  /**
   * Not found by id: bind casts the root itself, so this field and getRoot point at one view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView port;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvReceive;

  @NonNull
  public final TextView tvSend;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * already checked for null.
   */
  private ActivityShareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull View bgReceive, @NonNull View bgSend, @NonNull ConstraintLayout constraintLayout2,
      @NonNull FragmentContainerView fragmentContainer, @NonNull TextView ipAddress,
      @NonNull ConstraintLayout main, @NonNull TextView port, @NonNull TextView textView14,
      @NonNull TextView textView15, @NonNull TextView title, @NonNull TextView tvReceive,
      @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.back = back;
    this.bgReceive = bgReceive;
    this.bgSend = bgSend;
    this.constraintLayout2 = constraintLayout2;
    this.fragmentContainer = fragmentContainer;
    this.ipAddress = ipAddress;
    this.main = main;
    this.port = port;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.title = title;
    this.tvReceive = tvReceive;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams for the root from, so
    // the root carries none until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false so that the root view is what comes back; any attaching is done
    // by hand below. A non-null parent still lets the inflater build LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.back;
      // findChildViewById is generic, so a view with this id but of another type fails this
      // assignment with a ClassCastException rather than yielding null.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bgReceive;
      View bgReceive = ViewBindings.findChildViewById(rootView, id);
      if (bgReceive == null) {
        break missingId;
      }

      id = R.id.bgSend;
      View bgSend = ViewBindings.findChildViewById(rootView, id);
      if (bgSend == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ipAddress;
      TextView ipAddress = ViewBindings.findChildViewById(rootView, id);
      if (ipAddress == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root that is not a ConstraintLayout throws
      // ClassCastException here. id is not updated for this step because it cannot break out of
      // the block.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.port;
      TextView port = ViewBindings.findChildViewById(rootView, id);
      if (port == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvReceive;
      TextView tvReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvReceive == null) {
        break missingId;
      }

      id = R.id.tvSend;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view. Lookups run in the written order, so if
      // both port and tvSend were missing, the first break would report port.
      return new ActivityShareBinding((ConstraintLayout) rootView, back, bgReceive, bgSend,
          constraintLayout2, fragmentContainer, ipAddress, main, port, textView14, textView15,
          title, tvReceive, tvSend);
    }
    // id still holds the lookup that failed, so the message names that view, for example
    // "com.tormenia:id/port".
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here rather than returning null means a layout that drops any of these ids is caught
    // at bind time, not at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
