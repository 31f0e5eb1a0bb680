/*
 * Abstract data-binding base for layout_search_filter_sort that carries no view fields. Its static
 * inflate and bind overloads differ only in whether a parent and component are given. A missing
 * component becomes DataBindingUtil's default, a missing parent means a detached inflate, and all
 * paths reach the library with this layout's id.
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

/**
 * Abstract binding for layout_search_filter_sort, with no variables and no views read by id.
 */
public abstract class LayoutSearchFilterSortBinding extends ViewDataBinding {
  protected LayoutSearchFilterSortBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutSearchFilterSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchFilterSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout and builds its binding; with attachToRoot true and a
    // non-null root, the tree is added to root.
    return ViewDataBinding.<LayoutSearchFilterSortBinding>inflateInternal(inflater, R.layout.layout_search_filter_sort, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSearchFilterSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Reuses the detached overload below with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchFilterSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutSearchFilterSortBinding>inflateInternal(inflater, R.layout.layout_search_filter_sort, null, false, component);
  }

  public static LayoutSearchFilterSortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSearchFilterSortBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's result for this layout id to this type.
    return (LayoutSearchFilterSortBinding)bind(component, view, R.layout.layout_search_filter_sort);
  }
}
