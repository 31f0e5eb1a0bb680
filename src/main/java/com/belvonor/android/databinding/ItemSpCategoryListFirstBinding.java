/*
 * Declares typed fields for the category text, indicator view and item name of the
 * item_sp_category_list_first layout, plus static factories for the binding. Each inflate overload
 * reaches ViewDataBinding.inflateInternal with this layout's id and casts the binding it returns,
 * and bind wraps a view that is already inflated. The constructor stores the three views a
 * subclass has already found.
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

public abstract class ItemSpCategoryListFirstBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvCategory;

  @NonNull
  public final android.view.View vIndicator;

  @NonNull
  public final android.widget.TextView itemName;

  /**
   * Takes the views in field order, which the subclass must follow, and forwards _localFieldCount
   * to ViewDataBinding.
   */
  protected ItemSpCategoryListFirstBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvCategory, android.view.View vIndicator, android.widget.TextView itemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCategory = tvCategory;
    this.vIndicator = vIndicator;
    this.itemName = itemName;
  }

  @NonNull
  public static ItemSpCategoryListFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component so callers need not pick one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpCategoryListFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_sp_category_list_first, attaches it to root only when attachToRoot is true,
    // and casts the binding the library created for that layout.
    return (ItemSpCategoryListFirstBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_sp_category_list_first, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpCategoryListFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the container must add the view.
    return inflate(inflater, null, false);
  }

  public static ItemSpCategoryListFirstBinding bind(@NonNull View view) {
    // Builds the binding for an existing view from this layout, with the layout id selecting the
    // binding class.
    return (ItemSpCategoryListFirstBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_sp_category_list_first);
  }
}
