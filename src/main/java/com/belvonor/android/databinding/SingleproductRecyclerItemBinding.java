/*
 * Abstract data-binding type for singleproduct_recycler_item, exposing a list item's many views as
 * public final fields: image and price texts, store and title texts, countdown timers, user and
 * trending rows, and several included layouts held as their own bindings. The protected
 * constructor takes every view in one long argument list and stores each in the field of the same
 * name. The static factories inflate the layout or bind an existing view, all ending in
 * ViewDataBinding calls with this layout's id and the default component.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class SingleproductRecyclerItemBinding extends ViewDataBinding {
    /**
     * A FrameLayout inside the item, separate from the root that ViewDataBinding holds; children
     * can be added to it directly.
     */
    @NonNull
  public final android.widget.FrameLayout itemContainer;

  @NonNull
  public final android.widget.ImageView imgTop;

  /**
   * Distinct from itemAward further down, whose name differs by one letter; each refers to its own
   * view.
   */
  @NonNull
  public final android.widget.ImageView itemAwards;

  @NonNull
  public final android.widget.TextView itemComment;

  @NonNull
  public final android.widget.TextView itemDiscountDesc;

  @NonNull
  public final android.widget.TextView itemFeedGoods;

  @NonNull
  public final android.widget.TextView itemGrab;

  /**
   * A RoundedImageView rather than a plain ImageView; it keeps ImageView's API, so images are
   * loaded into it the same way.
   */
  @NonNull
  public final com.makeramen.roundedimageview.RoundedImageView itemImage;

  @NonNull
  public final android.widget.TextView itemInterestNum;

  @NonNull
  public final android.widget.TextView itemOriginalPrice;

  @NonNull
  public final android.widget.TextView itemPrice;

  @NonNull
  public final android.widget.TextView itemRecommend;

  @NonNull
  public final android.widget.TextView itemShowOrder;

  @NonNull
  public final android.widget.TextView itemStoreName;

  @NonNull
  public final android.widget.TextView itemTitle;

  @NonNull
  public final android.widget.TextView itemTopic;

  @NonNull
  public final android.widget.ImageView ivDealPrice;

  /**
   * Despite its name this is a TextView, so set text on it; it has no children to add to.
   */
  @NonNull
  public final android.widget.TextView llPricelayout;

  @NonNull
  public final android.widget.ImageView sppic;

  @NonNull
  public final android.widget.TextView tagDescText;

  @NonNull
  public final android.widget.TextView tvDisneyprice;

  @NonNull
  public final android.widget.TextView tvShopname;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView vhSpreadNum;

  /**
   * Declared as a plain View, so only general View calls such as visibility or background work
   * without a cast.
   */
  @NonNull
  public final android.view.View viewIsRise;

  /**
   * Also a plain View, with the same limits as viewIsRise.
   */
  @NonNull
  public final android.view.View viewIsad;

  /**
   * A plain View as well; only View methods apply.
   */
  @NonNull
  public final android.view.View viewPoint;

  @NonNull
  public final android.widget.TextView webPriceText;

  /**
   * Binding of an included layout; its views are reached through that binding's fields.
   */
  @NonNull
  public final LayoutSpItemSourceBinding itemSource;

  /**
   * Another included layout binding, holding the rank box views.
   */
  @NonNull
  public final LayoutSpRankBoxBinding rankBoxLayout;

  @NonNull
  public final android.widget.ImageView itemAward;

  @NonNull
  public final android.widget.LinearLayout itemBottomLayout;

  /**
   * Distinct from itemCountDown below, whose name differs only in the case of one letter; the two
   * fields are separate timers.
   */
  @NonNull
  public final com.mb.library.ui.widget.TimeDownView itemCountdown;

  /**
   * Separate from itemCountDownLabel, which differs only in letter case; set the label that
   * matches the timer in use.
   */
  @NonNull
  public final android.widget.TextView itemCountdownLabel;

  @NonNull
  public final android.widget.TextView itemDepositRate;

  @NonNull
  public final android.widget.LinearLayout itemInfoLayout;

  @NonNull
  public final android.widget.LinearLayout itemLabelLayout;

  @NonNull
  public final android.widget.LinearLayout itemRankUpLayout;

  /**
   * Value text of the rank-up row; itemRankUp further down is a different TextView.
   */
  @NonNull
  public final android.widget.TextView itemRankUpValue;

  @NonNull
  public final android.widget.TextView itemSubInfo;

  @NonNull
  public final android.widget.TextView itemTopTag;

  @NonNull
  public final android.widget.LinearLayout itemTrendingLayout;

  @NonNull
  public final android.widget.TextView itemTrendingStoreName;

  @NonNull
  public final android.widget.ImageView itemUserAvatar;

  @NonNull
  public final android.widget.LinearLayout itemUserLayout;

  @NonNull
  public final android.widget.TextView itemUserName;

  /**
   * Included layout binding, distinct from itemRank, which wraps a different layout binding type.
   */
  @NonNull
  public final LayoutSpItemRankBinding itemRankLayout;

  @NonNull
  public final android.widget.TextView itemViewInfo;

  @NonNull
  public final android.widget.TextView itemCountDownLabel;

  /**
   * The second TimeDownView; see itemCountdown, whose name differs only in case.
   */
  @NonNull
  public final com.mb.library.ui.widget.TimeDownView itemCountDown;

  /**
   * Included rank number layout, held as its own binding.
   */
  @NonNull
  public final LayoutSpRankNumberBinding itemRank;

  @NonNull
  public final android.widget.TextView itemWantButton;

  @NonNull
  public final android.widget.LinearLayout itemExtraLayout;

  /**
   * Separate from itemRankUpValue and itemRankUpLayout; each is its own view.
   */
  @NonNull
  public final android.widget.TextView itemRankUp;

  /**
   * The argument order must match the field list. Many neighbours share a type, TextView above
   * all, so a swapped pair still compiles and binds the wrong views. The included layouts arrive
   * already wrapped as bindings.
   */
  protected SingleproductRecyclerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout itemContainer,
      android.widget.ImageView imgTop,
      android.widget.ImageView itemAwards,
      android.widget.TextView itemComment,
      android.widget.TextView itemDiscountDesc,
      android.widget.TextView itemFeedGoods,
      android.widget.TextView itemGrab,
      com.makeramen.roundedimageview.RoundedImageView itemImage,
      android.widget.TextView itemInterestNum,
      android.widget.TextView itemOriginalPrice,
      android.widget.TextView itemPrice,
      android.widget.TextView itemRecommend,
      android.widget.TextView itemShowOrder,
      android.widget.TextView itemStoreName,
      android.widget.TextView itemTitle,
      android.widget.TextView itemTopic,
      android.widget.ImageView ivDealPrice,
      android.widget.TextView llPricelayout,
      android.widget.ImageView sppic,
      android.widget.TextView tagDescText,
      android.widget.TextView tvDisneyprice,
      android.widget.TextView tvShopname,
      android.widget.TextView tvTitle,
      android.widget.TextView vhSpreadNum,
      android.view.View viewIsRise,
      android.view.View viewIsad,
      android.view.View viewPoint,
      android.widget.TextView webPriceText,
      LayoutSpItemSourceBinding itemSource,
      LayoutSpRankBoxBinding rankBoxLayout,
      android.widget.ImageView itemAward,
      android.widget.LinearLayout itemBottomLayout,
      com.mb.library.ui.widget.TimeDownView itemCountdown,
      android.widget.TextView itemCountdownLabel,
      android.widget.TextView itemDepositRate,
      android.widget.LinearLayout itemInfoLayout,
      android.widget.LinearLayout itemLabelLayout,
      android.widget.LinearLayout itemRankUpLayout,
      android.widget.TextView itemRankUpValue,
      android.widget.TextView itemSubInfo,
      android.widget.TextView itemTopTag,
      android.widget.LinearLayout itemTrendingLayout,
      android.widget.TextView itemTrendingStoreName,
      android.widget.ImageView itemUserAvatar,
      android.widget.LinearLayout itemUserLayout,
      android.widget.TextView itemUserName,
      LayoutSpItemRankBinding itemRankLayout,
      android.widget.TextView itemViewInfo,
      android.widget.TextView itemCountDownLabel,
      com.mb.library.ui.widget.TimeDownView itemCountDown,
      LayoutSpRankNumberBinding itemRank,
      android.widget.TextView itemWantButton,
      android.widget.LinearLayout itemExtraLayout,
      android.widget.TextView itemRankUp) {
    // The local field count goes to ViewDataBinding, which sizes its table of observed fields from
    // it.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.imgTop = imgTop;
    this.itemAwards = itemAwards;
    this.itemComment = itemComment;
    this.itemDiscountDesc = itemDiscountDesc;
    this.itemFeedGoods = itemFeedGoods;
    this.itemGrab = itemGrab;
    this.itemImage = itemImage;
    this.itemInterestNum = itemInterestNum;
    this.itemOriginalPrice = itemOriginalPrice;
    this.itemPrice = itemPrice;
    this.itemRecommend = itemRecommend;
    this.itemShowOrder = itemShowOrder;
    this.itemStoreName = itemStoreName;
    this.itemTitle = itemTitle;
    this.itemTopic = itemTopic;
    this.ivDealPrice = ivDealPrice;
    this.llPricelayout = llPricelayout;
    this.sppic = sppic;
    this.tagDescText = tagDescText;
    this.tvDisneyprice = tvDisneyprice;
    this.tvShopname = tvShopname;
    this.tvTitle = tvTitle;
    this.vhSpreadNum = vhSpreadNum;
    this.viewIsRise = viewIsRise;
    this.viewIsad = viewIsad;
    this.viewPoint = viewPoint;
    this.webPriceText = webPriceText;
    this.itemSource = itemSource;
    this.rankBoxLayout = rankBoxLayout;
    this.itemAward = itemAward;
    this.itemBottomLayout = itemBottomLayout;
    this.itemCountdown = itemCountdown;
    this.itemCountdownLabel = itemCountdownLabel;
    this.itemDepositRate = itemDepositRate;
    this.itemInfoLayout = itemInfoLayout;
    this.itemLabelLayout = itemLabelLayout;
    this.itemRankUpLayout = itemRankUpLayout;
    this.itemRankUpValue = itemRankUpValue;
    this.itemSubInfo = itemSubInfo;
    this.itemTopTag = itemTopTag;
    this.itemTrendingLayout = itemTrendingLayout;
    this.itemTrendingStoreName = itemTrendingStoreName;
    this.itemUserAvatar = itemUserAvatar;
    this.itemUserLayout = itemUserLayout;
    this.itemUserName = itemUserName;
    this.itemRankLayout = itemRankLayout;
    this.itemViewInfo = itemViewInfo;
    this.itemCountDownLabel = itemCountDownLabel;
    this.itemCountDown = itemCountDown;
    this.itemRank = itemRank;
    this.itemWantButton = itemWantButton;
    this.itemExtraLayout = itemExtraLayout;
    this.itemRankUp = itemRankUp;
  }

  @NonNull
  public static SingleproductRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and goes through the deprecated overload, so every inflate path
    // uses one inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SingleproductRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout's id and casts the resulting binding to this type.
    return (SingleproductRecyclerItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.singleproduct_recycler_item, root, attachToRoot, component);
  }

  @NonNull
  public static SingleproductRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the item detached, with no parent and no layout params.
    return inflate(inflater, null, false);
  }

  public static SingleproductRecyclerItemBinding bind(@NonNull View view) {
    // Resolves the binding of a view already inflated from singleproduct_recycler_item, then casts
    // it to this type.
    return (SingleproductRecyclerItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.singleproduct_recycler_item);
  }
}
