/*
 * Holds typed references to the scroll containers, lists, text and spacer views of layout
 * item_sp_detail_product_each, with two sub-layouts wrapped in their own bindings rather than held
 * as plain views. Every field is fixed at construction, and the static inflate and bind methods
 * give the layout id to the data binding runtime, which builds the concrete instance.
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

public abstract class ItemSpDetailProductEachBinding extends ViewDataBinding {
  @NonNull
  public final com.mb.library.ui.slideback.NestedScrollableHost container;

  /**
   * Wraps the header sub-layout, so the views inside it are reached through header, not through
   * this binding.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutSpDetailHeaderBinding header;

  @NonNull
  public final com.mb.library.ui.slideback.NestedScrollableHost horizontalContainer;

  /**
   * Like header, layoutTitle is a nested binding over its own subtree, not a plain view.
   */
  @NonNull
  public final com.belvonor.android.databinding.SpDetailItemLayoutBinding layoutTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView productsRV;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvSubInfo;

  @NonNull
  public final android.view.View viewDivider;

  @NonNull
  public final android.view.View viewGap;

  /**
   * Views and nested bindings are passed by position, so this parameter order must match the
   * argument order in the implementing constructor.
   */
  protected ItemSpDetailProductEachBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.mb.library.ui.slideback.NestedScrollableHost container,
      com.belvonor.android.databinding.LayoutSpDetailHeaderBinding header,
      com.mb.library.ui.slideback.NestedScrollableHost horizontalContainer,
      com.belvonor.android.databinding.SpDetailItemLayoutBinding layoutTitle,
      androidx.recyclerview.widget.RecyclerView productsRV,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView tvSubInfo,
      android.view.View viewDivider,
      android.view.View viewGap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.header = header;
    this.horizontalContainer = horizontalContainer;
    this.layoutTitle = layoutTitle;
    this.productsRV = productsRV;
    this.recyclerView = recyclerView;
    this.tvSubInfo = tvSubInfo;
    this.viewDivider = viewDivider;
    this.viewGap = viewGap;
  }

  @NonNull
  public static ItemSpDetailProductEachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil and keeps the caller's attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpDetailProductEachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime looks up the binding class by layout id, and the cast assumes it extends this
    // type.
    return (ItemSpDetailProductEachBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_sp_detail_product_each, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpDetailProductEachBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params are not applied.
    return inflate(inflater, null, false);
  }

  public static ItemSpDetailProductEachBinding bind(@NonNull View view) {
    // Succeeds only for the root of item_sp_detail_product_each, since the layout id selects the
    // binding.
    return (ItemSpDetailProductEachBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_sp_detail_product_each);
  }
}
