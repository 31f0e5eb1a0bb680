/*
 * Declares the typed view fields for item_trend_gift as a data-binding base class and leaves
 * building the concrete object to the library. The static factories reach the library through
 * ViewDataBinding.inflateInternal and bind, passing the layout id. Every factory without a
 * component argument fills in DataBindingUtil.getDefaultComponent().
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

public abstract class ItemTrendGiftBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivImage;

  @NonNull
  public final android.widget.TextView tvTitle;

  protected ItemTrendGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivImage,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemTrendGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTrendGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemTrendGiftBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_trend_gift, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTrendGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the three-argument overload, so a null root with no attachment also picks up
    // the default component.
    return inflate(inflater, null, false);
  }

  public static ItemTrendGiftBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from item_trend_gift. The library resolves the
    // concrete binding from the layout id passed here.
    return (ItemTrendGiftBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_trend_gift);
  }
}
