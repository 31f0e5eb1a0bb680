/*
 * Declares the data-binding type for the item_local_biz layout and holds ten of its views as
 * public final fields: eight TextViews, one LinearLayout and one ImageView. Callers get instances
 * only through the static inflate and bind methods, which pass the layout id to the data-binding
 * runtime and cast the result. The protected constructor is for the concrete subclass, which
 * supplies views it has already found.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

public abstract class ItemLocalBizBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemAddress;

  @NonNull
  public final TextView itemCity;

  @NonNull
  public final LinearLayout itemContent;

  @NonNull
  public final TextView itemDistance;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemLikeNum;

  @NonNull
  public final TextView itemPromos;

  @NonNull
  public final TextView itemTags;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemTopTag;

  /**
   * Parameters follow the field order, which is alphabetical by id. A subclass must pass them in
   * exactly this order, because eight of them share the TextView type and a swap would not be
   * caught at compile time.
   */
  protected ItemLocalBizBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemAddress,
      TextView itemCity,
      LinearLayout itemContent,
      TextView itemDistance,
      ImageView itemIcon,
      TextView itemLikeNum,
      TextView itemPromos,
      TextView itemTags,
      TextView itemTitle,
      TextView itemTopTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAddress = itemAddress;
    this.itemCity = itemCity;
    this.itemContent = itemContent;
    this.itemDistance = itemDistance;
    this.itemIcon = itemIcon;
    this.itemLikeNum = itemLikeNum;
    this.itemPromos = itemPromos;
    this.itemTags = itemTags;
    this.itemTitle = itemTitle;
    this.itemTopTag = itemTopTag;
  }

  @NonNull
  public static ItemLocalBizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLocalBizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemLocalBizBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_local_biz, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLocalBizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view must have been inflated from item_local_biz; bind casts the runtime's result to this
   * type.
   */
  public static ItemLocalBizBinding bind(@NonNull View view) {
    return (ItemLocalBizBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_local_biz);
  }
}
