/*
 * Abstract base for the ptr_to_refresh_recycler5 layout binding, holding its loading bar and
 * included refresh layout binding; the static factories inflate or bind that layout and return the
 * concrete subclass. Each of the two objects is reachable under two final field names that are set
 * from the same constructor argument.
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

public abstract class PtrToRefreshRecycler5Binding extends ViewDataBinding {
  @NonNull
  public final CustomLoadingBar loadingBar;

  @NonNull
  public final SmartRefreshLayoutBinding smartRefreshLayout;

  /** The same loading bar and refresh layout, under the names most pages read. */
  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final SmartRefreshLayoutBinding refreshLayout;

  protected PtrToRefreshRecycler5Binding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomLoadingBar loadingBar, SmartRefreshLayoutBinding smartRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingBar = loadingBar;
    this.smartRefreshLayout = smartRefreshLayout;
    // Both aliases take the same two references and are final, so loadingBar == customLoadingBar
    // and smartRefreshLayout == refreshLayout hold for the object's whole life.
    this.customLoadingBar = loadingBar;
    this.refreshLayout = smartRefreshLayout;
  }

  @NonNull
  public static PtrToRefreshRecycler5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which stays null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PtrToRefreshRecycler5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PtrToRefreshRecycler5Binding>inflateInternal(inflater, R.layout.ptr_to_refresh_recycler5, root, attachToRoot, component);
  }

  public static PtrToRefreshRecycler5Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PtrToRefreshRecycler5Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout; the lookup returns a plain ViewDataBinding,
    // hence the downcast.
    return (PtrToRefreshRecycler5Binding)bind(component, view, R.layout.ptr_to_refresh_recycler5);
  }
}
