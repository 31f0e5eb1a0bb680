/*
 * Holds direct references to the views of a detail-header layout whose root is a LinearLayout, so
 * callers reach each child without repeated lookups. The static bind method is the only way to
 * create an instance. It looks up every required child of a given root and wraps the included
 * time-down section in its own LayoutTimeDownBinding. It then hands all of them to the private
 * constructor. Once built, the fields never change, and getRoot returns the same root that was
 * passed to bind.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.ratingBar.CBRatingBar;
import com.draleren.expressnews.dealdetail.DetailHeaderViewPager;

import uk.co.com.belvonor.android.R;

/**
 * Every public field is final and set exactly once by the constructor, so a binding reflects the
 * view tree as it was at bind time; views added or replaced later are not reflected in these
 * fields.
 */
public final class NewsDetailHeaderWebAboveSpDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as the public container field,
   * because bind passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editorRecommend;

  @NonNull
  public final TextView editorRecommendTitle;

  @NonNull
  public final ImageView imgAward;

  @NonNull
  public final LinearLayout itemInfo;

  @NonNull
  public final StrikeThroughTextView itemListPrice;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemPriceOff;

  @NonNull
  public final TextView itemStore;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView itemUser;

  /**
   * A nested binding rather than a view: the included section's own children are reached through
   * it, and its root view through its getRoot.
   */
  @NonNull
  public final LayoutTimeDownBinding layoutFashSale;

  @NonNull
  public final LinearLayout llNomal;

  @NonNull
  public final LinearLayout llRating;

  @NonNull
  public final LinearLayout llUser;

  /**
   * Same object as rootView, cast once in bind; it gives callers the root under this field name
   * alongside the other children.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final CBRatingBar ratingBar;

  @NonNull
  public final TextView singleProductStatusExpired;

  @NonNull
  public final TextView singleProductStatusHidden;

  @NonNull
  public final TextView spDesc;

  @NonNull
  public final View spDescAboveDivider;

  @NonNull
  public final TextView spDescTitle;

  @NonNull
  public final DetailHeaderViewPager spImagesContainer;

  @NonNull
  public final LinearLayout titleInfoLayout;

  @NonNull
  public final TextView tvGap;

  @NonNull
  public final TextView txtDownPersent;

  @NonNull
  public final TextView txtPercent;

  @NonNull
  public final TextView txtViewNum;

  @NonNull
  public final CircleImageView userIcon;

  @NonNull
  public final TextView userName;

  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind. The parameter order differs from the field order,
   * with container second, right after rootView. The call in bind must list arguments in exactly
   * this order, because many neighbouring parameters share the type TextView or LinearLayout and a
   * swap would still compile.
   */
  private NewsDetailHeaderWebAboveSpDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container,
      @NonNull TextView editorRecommend, @NonNull TextView editorRecommendTitle,
      @NonNull ImageView imgAward, @NonNull LinearLayout itemInfo,
      @NonNull StrikeThroughTextView itemListPrice, @NonNull TextView itemName,
      @NonNull TextView itemPrice, @NonNull TextView itemPriceOff, @NonNull TextView itemStore,
      @NonNull TextView itemTime, @NonNull TextView itemUser,
      @NonNull LayoutTimeDownBinding layoutFashSale, @NonNull LinearLayout llNomal,
      @NonNull LinearLayout llRating, @NonNull LinearLayout llUser,
      @NonNull LinearLayout priceLayout, @NonNull CBRatingBar ratingBar,
      @NonNull TextView singleProductStatusExpired, @NonNull TextView singleProductStatusHidden,
      @NonNull TextView spDesc, @NonNull View spDescAboveDivider, @NonNull TextView spDescTitle,
      @NonNull DetailHeaderViewPager spImagesContainer, @NonNull LinearLayout titleInfoLayout,
      @NonNull TextView tvGap, @NonNull TextView txtDownPersent, @NonNull TextView txtPercent,
      @NonNull TextView txtViewNum, @NonNull CircleImageView userIcon, @NonNull TextView userName,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.editorRecommend = editorRecommend;
    this.editorRecommendTitle = editorRecommendTitle;
    this.imgAward = imgAward;
    this.itemInfo = itemInfo;
    this.itemListPrice = itemListPrice;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.itemPriceOff = itemPriceOff;
    this.itemStore = itemStore;
    this.itemTime = itemTime;
    this.itemUser = itemUser;
    this.layoutFashSale = layoutFashSale;
    this.llNomal = llNomal;
    this.llRating = llRating;
    this.llUser = llUser;
    this.container = container;
    this.priceLayout = priceLayout;
    this.ratingBar = ratingBar;
    this.singleProductStatusExpired = singleProductStatusExpired;
    this.singleProductStatusHidden = singleProductStatusHidden;
    this.spDesc = spDesc;
    this.spDescAboveDivider = spDescAboveDivider;
    this.spDescTitle = spDescTitle;
    this.spImagesContainer = spImagesContainer;
    this.titleInfoLayout = titleInfoLayout;
    this.tvGap = tvGap;
    this.txtDownPersent = txtDownPersent;
    this.txtPercent = txtPercent;
    this.txtViewNum = txtViewNum;
    this.userIcon = userIcon;
    this.userName = userName;
    this.viewLine = viewLine;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding or throws; it never returns null. The root must be a LinearLayout, because
   * it is cast before any child lookup, and a different root type fails with ClassCastException
   * rather than with the missing-view error.
   */
  @NonNull
  public static NewsDetailHeaderWebAboveSpDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // The labeled block acts as a forward jump: every failed check breaks to the code after it,
    // while a successful run returns from inside. Falling out of the block therefore always means
    // a lookup failed, and id still holds that lookup's ID.
    missingId: {
      // The root itself serves as the container view; no lookup is made for it, so it cannot
      // trigger the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      // Each lookup stores its ID in id before searching, so the error code after the block knows
      // which child was absent.
      id = R.id.editor_recommend;
      // findChildViewById searches the root's children, and its result is assigned straight to the
      // declared type, so a child with the right ID but an incompatible class fails here with
      // ClassCastException.
      TextView editorRecommend = ViewBindings.findChildViewById(rootView, id);
      if (editorRecommend == null) {
        break missingId;
      }

      id = R.id.editor_recommend_title;
      TextView editorRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (editorRecommendTitle == null) {
        break missingId;
      }

      id = R.id.imgAward;
      ImageView imgAward = ViewBindings.findChildViewById(rootView, id);
      if (imgAward == null) {
        break missingId;
      }

      id = R.id.item_info;
      LinearLayout itemInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemInfo == null) {
        break missingId;
      }

      id = R.id.item_list_price;
      StrikeThroughTextView itemListPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemListPrice == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_price;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.item_price_off;
      TextView itemPriceOff = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceOff == null) {
        break missingId;
      }

      id = R.id.item_store;
      TextView itemStore = ViewBindings.findChildViewById(rootView, id);
      if (itemStore == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_user;
      TextView itemUser = ViewBindings.findChildViewById(rootView, id);
      if (itemUser == null) {
        break missingId;
      }

      // The include is first found as a plain View and null-checked like the others.
      id = R.id.layout_fash_sale;
      View layoutFashSale = ViewBindings.findChildViewById(rootView, id);
      if (layoutFashSale == null) {
        break missingId;
      }
      // Delegates to LayoutTimeDownBinding.bind for the included section's own children; this
      // happens mid-sequence, so any exception from it propagates before the lookups that follow
      // are made.
      LayoutTimeDownBinding binding_layoutFashSale = LayoutTimeDownBinding.bind(layoutFashSale);

      id = R.id.llNomal;
      LinearLayout llNomal = ViewBindings.findChildViewById(rootView, id);
      if (llNomal == null) {
        break missingId;
      }

      id = R.id.llRating;
      LinearLayout llRating = ViewBindings.findChildViewById(rootView, id);
      if (llRating == null) {
        break missingId;
      }

      id = R.id.llUser;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      CBRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.single_product_status_expired;
      TextView singleProductStatusExpired = ViewBindings.findChildViewById(rootView, id);
      if (singleProductStatusExpired == null) {
        break missingId;
      }

      id = R.id.single_product_status_hidden;
      TextView singleProductStatusHidden = ViewBindings.findChildViewById(rootView, id);
      if (singleProductStatusHidden == null) {
        break missingId;
      }

      id = R.id.sp_desc;
      TextView spDesc = ViewBindings.findChildViewById(rootView, id);
      if (spDesc == null) {
        break missingId;
      }

      id = R.id.sp_desc_above_divider;
      View spDescAboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (spDescAboveDivider == null) {
        break missingId;
      }

      id = R.id.sp_desc_title;
      TextView spDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (spDescTitle == null) {
        break missingId;
      }

      id = R.id.sp_images_container;
      DetailHeaderViewPager spImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (spImagesContainer == null) {
        break missingId;
      }

      id = R.id.title_info_layout;
      LinearLayout titleInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleInfoLayout == null) {
        break missingId;
      }

      id = R.id.tv_gap;
      TextView tvGap = ViewBindings.findChildViewById(rootView, id);
      if (tvGap == null) {
        break missingId;
      }

      id = R.id.txt_down_persent;
      TextView txtDownPersent = ViewBindings.findChildViewById(rootView, id);
      if (txtDownPersent == null) {
        break missingId;
      }

      id = R.id.txtPercent;
      TextView txtPercent = ViewBindings.findChildViewById(rootView, id);
      if (txtPercent == null) {
        break missingId;
      }

      id = R.id.txt_view_num;
      TextView txtViewNum = ViewBindings.findChildViewById(rootView, id);
      if (txtViewNum == null) {
        break missingId;
      }

      id = R.id.user_icon;
      CircleImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is passed twice, once as the private
      // rootView and once as container.
      return new NewsDetailHeaderWebAboveSpDetailBinding((LinearLayout) rootView, container,
          editorRecommend, editorRecommendTitle, imgAward, itemInfo, itemListPrice, itemName,
          itemPrice, itemPriceOff, itemStore, itemTime, itemUser, binding_layoutFashSale, llNomal,
          llRating, llUser, priceLayout, ratingBar, singleProductStatusExpired,
          singleProductStatusHidden, spDesc, spDescAboveDivider, spDescTitle, spImagesContainer,
          titleInfoLayout, tvGap, txtDownPersent, txtPercent, txtViewNum, userIcon, userName,
          viewLine);
    }
    // Turns the numeric ID into its resource name in the form package:type/entry. For example, if
    // item_price were absent, id would still hold R.id.item_price and the message would end with
    // the package name followed by :id/item_price.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so callers that catch exceptions from bind see this type
    // for a missing child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
