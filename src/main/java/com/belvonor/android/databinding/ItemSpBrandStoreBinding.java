/*
 * Declares typed fields for the two text views of the item_sp_brand_store layout, plus static
 * factories for the binding. The inflate overloads all reach ViewDataBinding.inflateInternal with
 * the layout id and cast the result, and bind wraps a view that is already inflated. The
 * constructor is used by a subclass that has already found both views.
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

public abstract class ItemSpBrandStoreBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvSpNum;

  /**
   * Stores the two views passed in by the subclass in the same order as the fields;
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ItemSpBrandStoreBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvName, android.widget.TextView tvSpNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.tvSpNum = tvSpNum;
  }

  @NonNull
  public static ItemSpBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_sp_brand_store and attaches it to root only when attachToRoot is true, then
    // casts the library's binding for that layout.
    return (ItemSpBrandStoreBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_sp_brand_store, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpBrandStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  public static ItemSpBrandStoreBinding bind(@NonNull View view) {
    // The layout id lets the library choose the binding class for an already inflated view.
    return (ItemSpBrandStoreBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_sp_brand_store);
  }
}
