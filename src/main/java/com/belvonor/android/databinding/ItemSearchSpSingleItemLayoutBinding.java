/*
 * Exposes the eight views of a deal search result row as public fields, filled once by the
 * subclass constructor from views it has already found. The static inflate methods build the row
 * through the data binding library with the default binding component. bind attaches to a view
 * that already holds the inflated layout. Callers read and write the views directly, because the
 * class itself sets no text or images.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

/**
 * Binding for item_search_sp_single_item_layout: one product row among deal search results.
 */
public abstract class ItemSearchSpSingleItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemCommentNum;

  @NonNull
  public final TextView itemGoodNum;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemListPrice;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView tvDiscountDesc;

  @NonNull
  public final TextView tvStoreName;

  /**
   * Takes views already found and cast by the subclass, in layout order; _localFieldCount goes to
   * the base class as the number of observed fields, which the concrete subclass passes as zero.
   */
  protected ItemSearchSpSingleItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView itemCommentNum, TextView itemGoodNum, ImageView itemIcon, TextView itemListPrice, TextView itemName, TextView itemPrice, TextView tvDiscountDesc, TextView tvStoreName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCommentNum = itemCommentNum;
    this.itemGoodNum = itemGoodNum;
    this.itemIcon = itemIcon;
    this.itemListPrice = itemListPrice;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.tvDiscountDesc = tvDiscountDesc;
    this.tvStoreName = tvStoreName;
  }

  @NonNull
  public static ItemSearchSpSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false the row only takes root's layout parameters, and the caller must add
    // it to a container later.
    return ViewDataBinding.<ItemSearchSpSingleItemLayoutBinding>inflateInternal(inflater, R.layout.item_search_sp_single_item_layout, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchSpSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row gets no layout parameters until it is added to a container.
    return ViewDataBinding.<ItemSearchSpSingleItemLayoutBinding>inflateInternal(inflater, R.layout.item_search_sp_single_item_layout, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static ItemSearchSpSingleItemLayoutBinding bind(@NonNull View view) {
    return (ItemSearchSpSingleItemLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_search_sp_single_item_layout);
  }
}
