/*
 * Data-binding base for ptr_to_refresh_recycler4, holding a loading bar and the included refresh
 * layout as a nested SmartRefreshLayoutBinding. The class is abstract. Its static inflate and bind
 * go through the data binding library, which creates the concrete binding for this layout ID and
 * fills the constructor's view arguments.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mb.library.ui.widget.CustomLoadingBar;

import uk.co.com.belvonor.android.R;

/**
 * Binding for ptr_to_refresh_recycler4: the included refresh list and the loading bar over it.
 */
public abstract class PtrToRefreshRecycler4Binding extends ViewDataBinding {
  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final SmartRefreshLayoutBinding smartRefreshLayout;

  /**
   * The view arguments come from the subclass that maps the layout. The base constructor stores
   * _root, and _localFieldCount sizes the observable-field tracking.
   */
  protected PtrToRefreshRecycler4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomLoadingBar customLoadingBar, SmartRefreshLayoutBinding smartRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customLoadingBar = customLoadingBar;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @NonNull
  public static PtrToRefreshRecycler4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The library inflates the layout and returns the binding registered for this layout ID.
    // Unlike the view bindings here, it honors attachToRoot directly.
    return ViewDataBinding.<PtrToRefreshRecycler4Binding>inflateInternal(inflater, R.layout.ptr_to_refresh_recycler4, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static PtrToRefreshRecycler4Binding bind(@NonNull View view) {
    // The library resolves the binding for this layout ID on the given view, and the cast narrows
    // the general ViewDataBinding it returns.
    return (PtrToRefreshRecycler4Binding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ptr_to_refresh_recycler4);
  }
}
