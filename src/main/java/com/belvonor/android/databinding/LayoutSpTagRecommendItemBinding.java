/*
 * View-binding holder for layout_sp_tag_recommend_item, exposing an image and a name text view
 * under a LinearLayout root. inflate builds the item unattached, optionally adds it to the parent,
 * and hands the root to bind. bind checks that both children exist before building the holder.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of layout_sp_tag_recommend_item: one recommended tag, its picture and name.
 */
public final class LayoutSpTagRecommendItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tagImage;

  @NonNull
  public final TextView tagName;

  private LayoutSpTagRecommendItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView tagImage, @NonNull TextView tagName) {
    this.rootView = rootView;
    this.tagImage = tagImage;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpTagRecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is always the item's own view, whether or not it is added
    // below.
    View root = inflater.inflate(R.layout.layout_sp_tag_recommend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpTagRecommendItemBinding bind(@NonNull View rootView) {
    // View.findViewById also matches the root view itself, not only its children.
    ImageView tagImage = rootView.findViewById(R.id.tag_image);
    TextView tagName = rootView.findViewById(R.id.tag_name);
    // Both lookups run before the check, so the message cannot tell which of the two ids was
    // missing.
    if (tagImage == null || tagName == null) {
      throw new NullPointerException("Missing required view in layout_sp_tag_recommend_item");
    }
    return new LayoutSpTagRecommendItemBinding((LinearLayout) rootView, tagImage, tagName);
  }
}
