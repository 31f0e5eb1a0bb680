/*
 * Holds typed references to the FrameLayout root and the two tag views of single_product_tag_item.
 * inflate builds the tree detached, attaches it when asked, and passes it to bind. bind looks up
 * both children by id, throws if either is absent, and stores them in final fields.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.next.tagview.BelvonorTagView;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of single_product_tag_item: the hash tags of a product topic in wrapping rows.
 */
public final class SingleProductTagItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared with String items; the type argument is not checked at lookup, so the layout decides
   * which view class is actually returned.
   */
  @NonNull
  public final BelvonorTagView<String> tagLayout;

  @NonNull
  public final me.next.tagview.TagCloudView itemTagCloudView;

  private SingleProductTagItemBinding(@NonNull FrameLayout rootView, @NonNull BelvonorTagView<String> tagLayout, @NonNull me.next.tagview.TagCloudView itemTagCloudView) {
    this.rootView = rootView;
    this.tagLayout = tagLayout;
    this.itemTagCloudView = itemTagCloudView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleProductTagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root, which bind casts
    // to FrameLayout.
    View root = inflater.inflate(R.layout.single_product_tag_item, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleProductTagItemBinding bind(@NonNull View rootView) {
    // findViewById checks the root itself as well as its descendants when matching the id.
    BelvonorTagView<String> tagLayout = rootView.findViewById(R.id.tag_layout);
    me.next.tagview.TagCloudView itemTagCloudView = rootView.findViewById(R.id.item_tag_cloud_view);
    // Both views are required; if either lookup returns null, no binding is created.
    if (tagLayout == null || itemTagCloudView == null) {
      throw new NullPointerException("Missing required view in single_product_tag_item");
    }
    // The cast assumes a FrameLayout root; another root class throws ClassCastException.
    return new SingleProductTagItemBinding((FrameLayout) rootView, tagLayout, itemTagCloudView);
  }
}
