package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class LayoutSearchResultUgcFilterBinding extends ViewDataBinding {
  protected LayoutSearchResultUgcFilterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutSearchResultUgcFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchResultUgcFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutSearchResultUgcFilterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_search_result_ugc_filter, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSearchResultUgcFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSearchResultUgcFilterBinding bind(@NonNull View view) {
    return (LayoutSearchResultUgcFilterBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_search_result_ugc_filter);
  }
}
