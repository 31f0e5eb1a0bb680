/*
 * Abstract data binding for a layout that holds a CustomLoadingBar and an included layout, whose
 * own binding, SmartRefreshLayoutBinding, appears as the layoutRefresh field. The constructor that
 * a concrete subclass calls stores both. inflate and bind create an instance by inflating the
 * layout or by wrapping an inflated view, using DataBindingUtil's default component where none is
 * passed.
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

public abstract class LayoutRefreshRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

  /**
   * Holds the binding of the included layout rather than a view, so that layout's views are
   * reached through this object.
   */
  @NonNull
  public final com.belvonor.android.databinding.SmartRefreshLayoutBinding layoutRefresh;

  protected LayoutRefreshRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, com.mb.library.ui.widget.CustomLoadingBar customLoadingBar, com.belvonor.android.databinding.SmartRefreshLayoutBinding layoutRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customLoadingBar = customLoadingBar;
    this.layoutRefresh = layoutRefresh;
  }

  @NonNull
  public static LayoutRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root, attaching only when attachToRoot is true; the cast trusts the
    // layout id to map to a subclass of this type.
    return (LayoutRefreshRecyclerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_refresh_recycler, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutRefreshRecyclerBinding bind(@NonNull View view) {
    return (LayoutRefreshRecyclerBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_refresh_recycler);
  }
}
