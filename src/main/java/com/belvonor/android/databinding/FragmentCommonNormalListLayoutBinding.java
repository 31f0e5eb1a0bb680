/*
 * Declares the list and the pull-to-refresh container of fragment_common_normal_list_layout as
 * fields and provides static inflate and bind entry points over the data binding library. The
 * inflate overloads without a component use DataBindingUtil.getDefaultComponent and end in
 * ViewDataBinding.inflateInternal for that layout id. The casts rely on the library returning the
 * binding class registered for it.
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

public abstract class FragmentCommonNormalListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvList;

  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;

  /**
   * The subclass supplies both views already found in the inflated tree, rvList first and then
   * smartRefreshLayout.
   */
  protected FragmentCommonNormalListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView rvList, com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvList = rvList;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @NonNull
  public static FragmentCommonNormalListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCommonNormalListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentCommonNormalListLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_common_normal_list_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommonNormalListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root, which the caller must add to a parent.
    return inflate(inflater, null, false);
  }

  public static FragmentCommonNormalListLayoutBinding bind(@NonNull View view) {
    // The view should be the root of this layout, since the layout id decides which binding is
    // built.
    return (FragmentCommonNormalListLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_common_normal_list_layout);
  }
}
