/*
 * Wraps item_sp_tag_recommend, whose root LinearLayout holds four included cells, and binds each
 * cell with its own LayoutSpTagRecommendItemBinding. inflate creates the layout unattached, adds
 * it to the parent only on request, then hands the root to bind. bind finds all four cells by id,
 * fails if any one is absent, and binds each cell before building the holder.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of item_sp_tag_recommend: a row of four recommended tags.
 */
public final class ItemSpTagRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutSpTagRecommendItemBinding layoutSpTag1;

  @NonNull
  public final LayoutSpTagRecommendItemBinding layoutSpTag2;

  @NonNull
  public final LayoutSpTagRecommendItemBinding layoutSpTag3;

  @NonNull
  public final LayoutSpTagRecommendItemBinding layoutSpTag4;

  private ItemSpTagRecommendBinding(@NonNull LinearLayout rootView, @NonNull LayoutSpTagRecommendItemBinding layoutSpTag1,
      @NonNull LayoutSpTagRecommendItemBinding layoutSpTag2, @NonNull LayoutSpTagRecommendItemBinding layoutSpTag3,
      @NonNull LayoutSpTagRecommendItemBinding layoutSpTag4) {
    this.rootView = rootView;
    this.layoutSpTag1 = layoutSpTag1;
    this.layoutSpTag2 = layoutSpTag2;
    this.layoutSpTag3 = layoutSpTag3;
    this.layoutSpTag4 = layoutSpTag4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpTagRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the view gets the parent's layout params without being
    // added; adding happens below only on request. If attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.item_sp_tag_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpTagRecommendBinding bind(@NonNull View rootView) {
    // rootView.findViewById also checks the root itself and returns the first match anywhere in
    // the tree.
    View layoutSpTag1 = rootView.findViewById(R.id.layout_sp_tag_1);
    View layoutSpTag2 = rootView.findViewById(R.id.layout_sp_tag_2);
    View layoutSpTag3 = rootView.findViewById(R.id.layout_sp_tag_3);
    View layoutSpTag4 = rootView.findViewById(R.id.layout_sp_tag_4);
    // One missing cell fails the whole bind, and the message names the layout but not which cell
    // is absent.
    if (layoutSpTag1 == null || layoutSpTag2 == null || layoutSpTag3 == null || layoutSpTag4 == null) {
      throw new NullPointerException("Missing required view in item_sp_tag_recommend");
    }
    // The cast requires the root of item_sp_tag_recommend to be a LinearLayout; any other type
    // throws ClassCastException.
    return new ItemSpTagRecommendBinding((LinearLayout) rootView, LayoutSpTagRecommendItemBinding.bind(layoutSpTag1),
        LayoutSpTagRecommendItemBinding.bind(layoutSpTag2), LayoutSpTagRecommendItemBinding.bind(layoutSpTag3),
        LayoutSpTagRecommendItemBinding.bind(layoutSpTag4));
  }
}
