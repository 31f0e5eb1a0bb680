/*
 * Holds the views of item_subject_product, a product card whose root LinearLayout contains a
 * product image area, an included rank block, tag, price, title and store labels, and three rows
 * for view count, trending store and rank rise. inflate creates the layout detached, adds it to
 * the parent if asked, and passes the root to bind. bind looks up each required view in order
 * inside one labelled block. The first id not found breaks out of the block, and the code after it
 * turns that id into a resource name for the exception. The holder is built only when all fifteen
 * lookups succeed.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class ItemSubjectProductBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.RelativeLayout layoutProduct;

  @NonNull
  public final android.widget.ImageView imgProduct;

  /**
   * This included layout is wrapped as LayoutSpRankBinding, so its inner views are reached through
   * this field rather than by id on the card.
   */
  @NonNull
  public final LayoutSpRankBinding includeRank;

  @NonNull
  public final android.widget.ImageView imgAward;

  @NonNull
  public final android.widget.TextView tvTag;

  @NonNull
  public final android.widget.TextView tvPrice;

  @NonNull
  public final android.widget.TextView tvOriginalPrice;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvStoreName;

  @NonNull
  public final android.widget.LinearLayout layoutViewNum;

  @NonNull
  public final android.widget.TextView tvViewNum;

  @NonNull
  public final android.widget.LinearLayout layoutTrending;

  @NonNull
  public final android.widget.TextView tvTrendingStoreName;

  @NonNull
  public final android.widget.LinearLayout layoutRankUp;

  @NonNull
  public final android.widget.TextView tvRankUp;

  private ItemSubjectProductBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.RelativeLayout layoutProduct, @NonNull android.widget.ImageView imgProduct, @NonNull LayoutSpRankBinding includeRank, @NonNull android.widget.ImageView imgAward, @NonNull android.widget.TextView tvTag, @NonNull android.widget.TextView tvPrice, @NonNull android.widget.TextView tvOriginalPrice, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvStoreName, @NonNull android.widget.LinearLayout layoutViewNum, @NonNull android.widget.TextView tvViewNum, @NonNull android.widget.LinearLayout layoutTrending, @NonNull android.widget.TextView tvTrendingStoreName, @NonNull android.widget.LinearLayout layoutRankUp, @NonNull android.widget.TextView tvRankUp) {
    this.rootView = rootView;
    this.layoutProduct = layoutProduct;
    this.imgProduct = imgProduct;
    this.includeRank = includeRank;
    this.imgAward = imgAward;
    this.tvTag = tvTag;
    this.tvPrice = tvPrice;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvTitle = tvTitle;
    this.tvStoreName = tvStoreName;
    this.layoutViewNum = layoutViewNum;
    this.tvViewNum = tvViewNum;
    this.layoutTrending = layoutTrending;
    this.tvTrendingStoreName = tvTrendingStoreName;
    this.layoutRankUp = layoutRankUp;
    this.tvRankUp = tvRankUp;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubjectProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the root first gets the parent's layout
    // params and is added afterwards. Passing true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_subject_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectProductBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break the code below the block knows
    // which view was missing.
    int id;
    // Every failed lookup breaks out of this block. A successful run always leaves through the
    // return at its end, so falling past the block means a view is missing.
    missingId: {
      id = R.id.layout_product;
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when nothing matches. The view type is inferred from the variable it is assigned to.
      android.widget.RelativeLayout layoutProduct = ViewBindings.findChildViewById(rootView, id);
      if (layoutProduct == null) {
        break missingId;
      }

      id = R.id.img_product;
      android.widget.ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.include_rank;
      // The include is fetched as a plain View because only its root is needed before wrapping.
      View includeRank = ViewBindings.findChildViewById(rootView, id);
      if (includeRank == null) {
        break missingId;
      }
      // The include is wrapped right away, so any exception from LayoutSpRankBinding.bind is
      // raised before the later views are checked.
      LayoutSpRankBinding binding_includeRank = LayoutSpRankBinding.bind(includeRank);

      id = R.id.img_award;
      android.widget.ImageView imgAward = ViewBindings.findChildViewById(rootView, id);
      if (imgAward == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      android.widget.TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_price;
      android.widget.TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      android.widget.TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      android.widget.TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.layout_view_num;
      android.widget.LinearLayout layoutViewNum = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewNum == null) {
        break missingId;
      }

      id = R.id.tv_view_num;
      android.widget.TextView tvViewNum = ViewBindings.findChildViewById(rootView, id);
      if (tvViewNum == null) {
        break missingId;
      }

      id = R.id.layout_trending;
      android.widget.LinearLayout layoutTrending = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrending == null) {
        break missingId;
      }

      id = R.id.tv_trending_store_name;
      android.widget.TextView tvTrendingStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendingStoreName == null) {
        break missingId;
      }

      id = R.id.layout_rank_up;
      android.widget.LinearLayout layoutRankUp = ViewBindings.findChildViewById(rootView, id);
      if (layoutRankUp == null) {
        break missingId;
      }

      id = R.id.tv_rank_up;
      android.widget.TextView tvRankUp = ViewBindings.findChildViewById(rootView, id);
      if (tvRankUp == null) {
        break missingId;
      }

      // All fifteen views were found. The root is cast to LinearLayout, so a root of any other
      // type throws ClassCastException.
      return new ItemSubjectProductBinding((android.widget.LinearLayout) rootView, layoutProduct, imgProduct, binding_includeRank, imgAward, tvTag, tvPrice, tvOriginalPrice, tvTitle, tvStoreName, layoutViewNum, tvViewNum, layoutTrending, tvTrendingStoreName, layoutRankUp, tvRankUp);
    }
    // getResourceName turns the numeric id into its full resource name; for example, if the
    // tv_price lookup failed, the name ends in id/tv_price, so the message shows which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
