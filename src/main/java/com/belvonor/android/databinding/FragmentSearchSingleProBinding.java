/*
 * Holds the views of fragment_search_single_pro: an app bar, two recycler lists, a text view, a
 * loading bar, an empty-state layout and a refresh container. It also holds filterSortLayout,
 * which is the binding of an included layout rather than a raw view. The no-argument inflate goes
 * through the three-argument version to the four-argument one, which casts whatever
 * ViewDataBinding.inflateInternal returns. bind attaches to a root that already exists.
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

public abstract class FragmentSearchSingleProBinding extends ViewDataBinding {
    @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView errorCorrectionList;

  @NonNull
  public final android.widget.TextView everyoneFightText;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar loadingBar;

  @NonNull
  public final android.widget.LinearLayout noDataLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

  /**
   * This field is a nested binding object, so the included layout's own views are reached through
   * its members.
   */
  @NonNull
  public final LayoutSearchSpFilterSortBinding filterSortLayout;

  protected FragmentSearchSingleProBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.appbar.AppBarLayout appBar,
      androidx.recyclerview.widget.RecyclerView errorCorrectionList,
      android.widget.TextView everyoneFightText,
      com.mb.library.ui.widget.CustomLoadingBar loadingBar,
      android.widget.LinearLayout noDataLayout,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout,
      LayoutSearchSpFilterSortBinding filterSortLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.errorCorrectionList = errorCorrectionList;
    this.everyoneFightText = everyoneFightText;
    this.loadingBar = loadingBar;
    this.noDataLayout = noDataLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.filterSortLayout = filterSortLayout;
  }

  @NonNull
  public static FragmentSearchSingleProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which leaves the deprecated four-argument overload as the
    // one path that actually inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchSingleProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit cast stands in for a type argument, so a layout id that maps to a different
    // binding class would fail here with ClassCastException.
    return (FragmentSearchSingleProBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_single_pro, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchSingleProBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and false, so the result comes back detached.
    return inflate(inflater, null, false);
  }

  public static FragmentSearchSingleProBinding bind(@NonNull View view) {
    // Unlike inflate, this method offers no way to choose a component, and it always uses the
    // default one.
    return (FragmentSearchSingleProBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_search_single_pro);
  }
}
