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
 * Abstract binding for view_layout_evaluation_filter_goods, with no variables and no views read by id.
 */
public abstract class ViewLayoutEvaluationFilterGoodsBinding extends ViewDataBinding {
  protected ViewLayoutEvaluationFilterGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewLayoutEvaluationFilterGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLayoutEvaluationFilterGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewLayoutEvaluationFilterGoodsBinding>inflateInternal(inflater, R.layout.view_layout_evaluation_filter_goods, root, attachToRoot, component);
  }

  @NonNull
  public static ViewLayoutEvaluationFilterGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLayoutEvaluationFilterGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewLayoutEvaluationFilterGoodsBinding>inflateInternal(inflater, R.layout.view_layout_evaluation_filter_goods, null, false, component);
  }

  public static ViewLayoutEvaluationFilterGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLayoutEvaluationFilterGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewLayoutEvaluationFilterGoodsBinding)bind(component, view, R.layout.view_layout_evaluation_filter_goods);
  }
}
