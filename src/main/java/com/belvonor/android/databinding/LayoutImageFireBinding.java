/*
 * View binding for the layout_image_fire layout, which consists of a single AppCompatImageView.
 * inflate creates the view and hands it to bind, which exposes that one view both as the root and
 * as the image field.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import uk.co.com.belvonor.android.R;

public final class LayoutImageFireBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView image;

  private LayoutImageFireBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageFireBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageFireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the image view itself, not the parent.
    View root = inflater.inflate(R.layout.layout_image_fire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageFireBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The image is the root view, not a child, so no lookup is done and image and rootView refer
    // to the same object.
    AppCompatImageView image = (AppCompatImageView) rootView;

    return new LayoutImageFireBinding((AppCompatImageView) rootView, image);
  }
}
