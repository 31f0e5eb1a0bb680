/*
 * Exposes the refresh container, the two recycler views and the loading bar of
 * fragment_guide_search, and offers static factories that inflate or bind that layout through the
 * data binding library. Overloads without a component fill in DataBindingUtil.getDefaultComponent.
 * All inflation ends in ViewDataBinding.inflateInternal, and FragmentGuideSearchBindingImpl in
 * this document assigns the fields.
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

public abstract class FragmentGuideSearchBinding extends ViewDataBinding {
    @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView errorRecyclerView;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar loadingBar;

  /**
   * Arguments arrive in the order the subclass reads them from its bindings array, slots 1 to 4.
   * Swapping the two RecyclerView parameters would still compile but would exchange the fields.
   */
  protected FragmentGuideSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.recyclerview.widget.RecyclerView errorRecyclerView,
      com.mb.library.ui.widget.CustomLoadingBar loadingBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.errorRecyclerView = errorRecyclerView;
    this.loadingBar = loadingBar;
  }

  @NonNull
  public static FragmentGuideSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGuideSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentGuideSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_guide_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGuideSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so layout params from a parent are not applied to the
    // root.
    return inflate(inflater, null, false);
  }

  public static FragmentGuideSearchBinding bind(@NonNull View view) {
    // The layout id selects which binding class the library builds for the view.
    return (FragmentGuideSearchBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_guide_search);
  }
}
