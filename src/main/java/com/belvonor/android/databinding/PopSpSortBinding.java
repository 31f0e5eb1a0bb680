/*
 * Declares the typed views of pop_sp_sort, a RecyclerView and an empty-state View, as a
 * ViewDataBinding base class. The data binding library builds the concrete instance. The inflate
 * overloads funnel into ViewDataBinding.inflateInternal with the layout id, using the default
 * binding component unless one is passed. bind goes through the library's lookup by layout id, so
 * the result depends on the view having been inflated from this layout.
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

public abstract class PopSpSortBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvItems;

  @NonNull
  public final android.view.View emptyView;

  /**
   * _localFieldCount is the number of observed fields the library tracks; PopSpSortBindingImpl
   * passes 0.
   */
  protected PopSpSortBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView rvItems, android.view.View emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvItems = rvItems;
    this.emptyView = emptyView;
  }

  @NonNull
  public static PopSpSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopSpSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because the library picks the binding class from R.layout.pop_sp_sort.
    return (PopSpSortBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pop_sp_sort, root, attachToRoot, component);
  }

  @NonNull
  public static PopSpSortBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null root, attachToRoot false is the only consistent choice.
    return inflate(inflater, null, false);
  }

  public static PopSpSortBinding bind(@NonNull View view) {
    // The layout id tells the library which binding to build for this view; a view from another
    // layout does not yield a PopSpSortBinding.
    return (PopSpSortBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pop_sp_sort);
  }
}
