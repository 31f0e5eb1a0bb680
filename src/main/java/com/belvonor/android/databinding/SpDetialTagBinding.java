/*
 * Binds the tag strip layout, whose LinearLayout root holds a required llTag LinearLayout. The
 * binding is built either from an existing view via bind or by inflating sp_detial_tag via
 * inflate, which then calls bind.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class SpDetialTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout tagLayout;

  private SpDetialTagBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull LinearLayout tagLayout) {
    this.rootView = rootView;
    this.container = container;
    this.tagLayout = tagLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpDetialTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llTag;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      // container is the root itself, so it and getRoot() return the same object.
      LinearLayout container = (LinearLayout) rootView;

      return new SpDetialTagBinding((LinearLayout) rootView, container, tagLayout);
    }
    // Reached only by a break, with id naming the missing llTag view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SpDetialTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the new root rather than parent, then
    // adds it by hand; bind needs that root.
    View root = inflater.inflate(R.layout.sp_detial_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
