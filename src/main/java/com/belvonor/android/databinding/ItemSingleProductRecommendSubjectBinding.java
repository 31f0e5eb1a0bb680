/*
 * Declares typed fields for the twelve views of the item_single_product_recommend_subject layout,
 * plus static factories that produce a binding for that layout. Each inflate overload ends in the
 * four-argument one, which hands the layout id to ViewDataBinding.inflateInternal and casts the
 * binding it returns. bind wraps a view that is already inflated instead. The constructor only
 * stores views that a subclass has already located, so the final fields never change after
 * construction.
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

public abstract class ItemSingleProductRecommendSubjectBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View divider;

  @NonNull
  public final android.widget.LinearLayout contentLayout;

  @NonNull
  public final android.widget.TextView subjectTitleTV;

  @NonNull
  public final android.widget.TextView subTitleTV;

  @NonNull
  public final android.widget.ImageView subjectCoverImgView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView productsRV;

  @NonNull
  public final android.view.View viewGap;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout subjectMainView;

  @NonNull
  public final com.makeramen.roundedimageview.RoundedImageView subjectCover;

  @NonNull
  public final android.widget.TextView subjectTitle;

  @NonNull
  public final android.widget.TextView subjectSubtitle;

  @NonNull
  public final com.mb.library.ui.widget.CustomHorizontalRecyclerView subjectProducts;
  /**
   * Runs from the concrete subclass once every view has been found; _localFieldCount tells the
   * parent how many observable fields the subclass watches, and each view argument is copied into
   * its matching public field without checks.
   */
  protected ItemSingleProductRecommendSubjectBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View divider, android.widget.LinearLayout contentLayout, android.widget.TextView subjectTitleTV, android.widget.TextView subTitleTV, android.widget.ImageView subjectCoverImgView, androidx.recyclerview.widget.RecyclerView productsRV, android.view.View viewGap, androidx.constraintlayout.widget.ConstraintLayout subjectMainView, com.makeramen.roundedimageview.RoundedImageView subjectCover, android.widget.TextView subjectTitle, android.widget.TextView subjectSubtitle, com.mb.library.ui.widget.CustomHorizontalRecyclerView subjectProducts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.subjectTitleTV = subjectTitleTV;
    this.subTitleTV = subTitleTV;
    this.subjectCoverImgView = subjectCoverImgView;
    this.productsRV = productsRV;
    this.viewGap = viewGap;
    this.subjectMainView = subjectMainView;
    this.subjectCover = subjectCover;
    this.subjectTitle = subjectTitle;
    this.subjectSubtitle = subjectSubtitle;
    this.subjectProducts = subjectProducts;
  }

  /**
   * Supplies DataBindingUtil.getDefaultComponent(), so callers that have no component get the same
   * result as calling the four-argument overload with the default.
   */
  @NonNull
  public static ItemSingleProductRecommendSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates item_single_product_recommend_subject under root and attaches it only when
   * attachToRoot is true; the cast fails if the library returns a binding of another type for this
   * layout id.
   */
  @Deprecated
  @NonNull
  public static ItemSingleProductRecommendSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemSingleProductRecommendSubjectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_single_product_recommend_subject, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false, so the inflated root is neither attached nor given layout
   * params from a container.
   */
  @NonNull
  public static ItemSingleProductRecommendSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the binding for a view that was already inflated from this layout; the layout id tells
   * the library which binding class to create.
   */
  public static ItemSingleProductRecommendSubjectBinding bind(@NonNull View view) {
    return (ItemSingleProductRecommendSubjectBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_single_product_recommend_subject);
  }
}
