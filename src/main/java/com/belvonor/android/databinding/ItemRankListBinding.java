/*
 * Provides a plain view binding for a ranked list item. bind looks up eleven child views by id,
 * wraps the included rank-number layout in its own binding, and throws if any view is absent, so a
 * returned instance has every field set. inflate inflates without attaching, adds the root to the
 * parent itself when asked, and then calls bind on the new root. It keeps no dirty state and never
 * rebinds, so callers update the views directly through the public fields.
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

public final class ItemRankListBinding implements ViewBinding {
  /**
   * Unlike the other fields, this is not found by id. It is the view passed to bind, reached
   * through getRoot.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView imgAward;

  @NonNull
  public final android.widget.ImageView imgPic;

  /**
   * Built from the view that carries the layout_rank id, so the included layout's own children are
   * resolved within that view.
   */
  @NonNull
  public final LayoutRankNumberBinding layoutRank;

  @NonNull
  public final android.widget.LinearLayout llPrice;

  @NonNull
  public final android.widget.LinearLayout llUpValue;

  @NonNull
  public final android.widget.RelativeLayout rlTrendingInfo;

  @NonNull
  public final android.widget.TextView txtOriginalPrice;

  @NonNull
  public final android.widget.TextView txtPrice;

  @NonNull
  public final android.widget.TextView txtStore;

  @NonNull
  public final android.widget.TextView txtTitle;

  @NonNull
  public final android.widget.TextView txtUpValue;

  /**
   * Private, so an instance can only come from bind, which has checked every view first.
   */
  private ItemRankListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView imgAward, @NonNull android.widget.ImageView imgPic, @NonNull LayoutRankNumberBinding layoutRank, @NonNull android.widget.LinearLayout llPrice, @NonNull android.widget.LinearLayout llUpValue, @NonNull android.widget.RelativeLayout rlTrendingInfo, @NonNull android.widget.TextView txtOriginalPrice, @NonNull android.widget.TextView txtPrice, @NonNull android.widget.TextView txtStore, @NonNull android.widget.TextView txtTitle, @NonNull android.widget.TextView txtUpValue) {
    this.rootView = rootView;
    this.imgAward = imgAward;
    this.imgPic = imgPic;
    this.layoutRank = layoutRank;
    this.llPrice = llPrice;
    this.llUpValue = llUpValue;
    this.rlTrendingInfo = rlTrendingInfo;
    this.txtOriginalPrice = txtOriginalPrice;
    this.txtPrice = txtPrice;
    this.txtStore = txtStore;
    this.txtTitle = txtTitle;
    this.txtUpValue = txtUpValue;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the item root rather than the
    // parent, so bind receives the right view. A non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.item_rank_list, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankListBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched, so a failed lookup leaves exactly that id for the
    // error message.
    int id;
    // Each lookup breaks out of this block on null, and the constructor call is reached only when
    // all eleven views exist. For example, if the layout lacks txt_store, id holds R.id.txt_store
    // at the break and the message names that view.
    missingId: {
      id = R.id.img_award;
      android.widget.ImageView imgAward = ViewBindings.findChildViewById(rootView, id);
      if (imgAward == null) {
        break missingId;
      }

      id = R.id.img_pic;
      android.widget.ImageView imgPic = ViewBindings.findChildViewById(rootView, id);
      if (imgPic == null) {
        break missingId;
      }

      id = R.id.layout_rank;
      // Looked up as a plain View, because only the included binding needs the concrete type.
      View layoutRankView = ViewBindings.findChildViewById(rootView, id);
      if (layoutRankView == null) {
        break missingId;
      }
      LayoutRankNumberBinding layoutRank = LayoutRankNumberBinding.bind(layoutRankView);

      id = R.id.ll_price;
      android.widget.LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.ll_up_value;
      android.widget.LinearLayout llUpValue = ViewBindings.findChildViewById(rootView, id);
      if (llUpValue == null) {
        break missingId;
      }

      id = R.id.rl_trending_info;
      android.widget.RelativeLayout rlTrendingInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlTrendingInfo == null) {
        break missingId;
      }

      id = R.id.txt_original_price;
      android.widget.TextView txtOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtOriginalPrice == null) {
        break missingId;
      }

      id = R.id.txt_price;
      android.widget.TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txt_store;
      android.widget.TextView txtStore = ViewBindings.findChildViewById(rootView, id);
      if (txtStore == null) {
        break missingId;
      }

      id = R.id.txt_title;
      android.widget.TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_up_value;
      android.widget.TextView txtUpValue = ViewBindings.findChildViewById(rootView, id);
      if (txtUpValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a LinearLayout, so bind must
      // receive the item root rather than one of its children.
      return new ItemRankListBinding((android.widget.LinearLayout) rootView, imgAward, imgPic, layoutRank, llPrice, llUpValue, rlTrendingInfo, txtOriginalPrice, txtPrice, txtStore, txtTitle, txtUpValue);
    }
    // getResourceName turns the id into a package:type/name string for the message. It throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so the @NonNull contract on bind holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
