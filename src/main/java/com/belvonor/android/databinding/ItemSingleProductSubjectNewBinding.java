/*
 * Declares typed fields for the ten views of the item_single_product_subject_new layout, plus the
 * static entry points that produce a binding for it. The three-argument and one-argument inflate
 * overloads both reach the deprecated four-argument one, which asks
 * ViewDataBinding.inflateInternal for the binding and casts it. bind instead wraps a root that is
 * already inflated. A subclass locates the views and passes them to the constructor, which only
 * assigns them.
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

public abstract class ItemSingleProductSubjectNewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout contentLayout;

  @NonNull
  public final android.widget.ImageView cover;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView productCount;

  @NonNull
  public final android.widget.TextView subTitle;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.TextView tvProductCount;

  @NonNull
  public final android.widget.TextView tvSubTitle;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvViewCount;

  /**
   * Takes the views in the same order as the fields, and the subclass must pass them in that
   * order; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ItemSingleProductSubjectNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout contentLayout,
      android.widget.ImageView cover,
      android.widget.ImageView ivCover,
      android.widget.TextView productCount,
      android.widget.TextView subTitle,
      android.widget.TextView title,
      android.widget.TextView tvProductCount,
      android.widget.TextView tvSubTitle,
      android.widget.TextView tvTitle,
      android.widget.TextView tvViewCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.cover = cover;
    this.ivCover = ivCover;
    this.productCount = productCount;
    this.subTitle = subTitle;
    this.title = title;
    this.tvProductCount = tvProductCount;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvViewCount = tvViewCount;
  }

  /**
   * Fills in the default binding component so that most callers never deal with components.
   */
  @NonNull
  public static ItemSingleProductSubjectNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates item_single_product_subject_new and attaches it to root only when attachToRoot is
   * true, then casts the binding the library built for that layout.
   */
  @Deprecated
  @NonNull
  public static ItemSingleProductSubjectNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemSingleProductSubjectNewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_single_product_subject_new, root, attachToRoot, component);
  }

  /**
   * Uses no parent and no attachment, so a container must add the returned root itself.
   */
  @NonNull
  public static ItemSingleProductSubjectNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Expects a view inflated from item_single_product_subject_new; the layout id selects the
   * binding class the library instantiates.
   */
  public static ItemSingleProductSubjectNewBinding bind(@NonNull View view) {
    return (ItemSingleProductSubjectNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_single_product_subject_new);
  }
}
