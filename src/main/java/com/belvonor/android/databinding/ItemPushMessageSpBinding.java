/*
 * Declares five view references of the item_push_message_sp layout: a container LinearLayout, an
 * ImageView and three TextViews. Instances come from the inflate overloads, which end at
 * inflateInternal with that layout and a binding component, or from bind for an existing view; the
 * concrete subclass fills the fields through the protected constructor.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class ItemPushMessageSpBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvOriginalPrice;

  protected ItemPushMessageSpBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout itemContainer, ImageView ivImage, TextView tvTitle, TextView tvPrice, TextView tvOriginalPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
    this.tvPrice = tvPrice;
    this.tvOriginalPrice = tvOriginalPrice;
  }

  @NonNull
  public static ItemPushMessageSpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component from DataBindingUtil, so the three inflate paths differ
    // only in parent and attachment.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPushMessageSpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemPushMessageSpBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_push_message_sp, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPushMessageSpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller must add the returned root to a parent
    // itself.
    return inflate(inflater, null, false);
  }

  public static ItemPushMessageSpBinding bind(@NonNull View view) {
    return (ItemPushMessageSpBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_push_message_sp);
  }
}
