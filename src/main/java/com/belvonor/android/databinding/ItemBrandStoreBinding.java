/*
 * Declares the data-binding type for item_brand_store, exposing the store name TextView and the
 * selection ImageView as public final fields. The static inflate and bind methods pass this
 * layout's resource id to ViewDataBinding and DataBindingUtil and cast the result, so the
 * data-binding runtime chooses which concrete subclass is returned for that layout.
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

public abstract class ItemBrandStoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView storeName;

  @NonNull
  public final ImageView imgSelect;

  protected ItemBrandStoreBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView storeName, ImageView imgSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.storeName = storeName;
    this.imgSelect = imgSelect;
  }

  @NonNull
  public static ItemBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument goes straight to inflateInternal; the three-argument overload
    // supplies DataBindingUtil's default component.
    return (ItemBrandStoreBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_brand_store, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBrandStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemBrandStoreBinding bind(@NonNull View view) {
    // The view must have been inflated from item_brand_store for the cast to this type to hold.
    return (ItemBrandStoreBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_brand_store);
  }
}
