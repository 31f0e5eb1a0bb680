/*
 * Holds the five views of a user post row in search results and offers factory methods for it.
 * Each non-deprecated inflate or bind overload forwards to a deprecated twin that takes the
 * binding component explicitly, passing it the library's default component. Those twins do the
 * work through inflateInternal or the base class bind, using this layout's id. Fields are set once
 * in the constructor and never reassigned.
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

public abstract class ItemSearchUgcSingleItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView itemCommentNum;

  @NonNull
  public final android.widget.TextView itemGoodNum;

  @NonNull
  public final android.widget.ImageView itemIcon;

  @NonNull
  public final android.widget.TextView itemName;

  @NonNull
  public final android.widget.TextView tvUserName;

  /**
   * Receives views already cast by the subclass in layout order; _localFieldCount is the number of
   * observed fields the base class tracks.
   */
  protected ItemSearchUgcSingleItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView itemCommentNum
      , android.widget.TextView itemGoodNum
      , android.widget.ImageView itemIcon
      , android.widget.TextView itemName
      , android.widget.TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCommentNum = itemCommentNum;
    this.itemGoodNum = itemGoodNum;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
    this.tvUserName = tvUserName;
  }

  @NonNull
  public static ItemSearchUgcSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchUgcSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters to the row and becomes its parent only when attachToRoot is
    // true.
    return ViewDataBinding.<ItemSearchUgcSingleItemLayoutBinding>inflateInternal(inflater, R.layout.item_search_ugc_single_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchUgcSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the row gets no layout parameters from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchUgcSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchUgcSingleItemLayoutBinding>inflateInternal(inflater, R.layout.item_search_ugc_single_item_layout, null, false, component);
  }

  public static ItemSearchUgcSingleItemLayoutBinding bind(@NonNull View view) {
    // Uses the default component; the deprecated twin lets a caller supply its own.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchUgcSingleItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSearchUgcSingleItemLayoutBinding)bind(component, view, R.layout.item_search_ugc_single_item_layout);
  }
}
