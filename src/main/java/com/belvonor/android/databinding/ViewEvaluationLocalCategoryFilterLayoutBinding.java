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
 * Abstract binding for view_evaluation_local_category_filter_layout, with no variables and no views read by id.
 */
public abstract class ViewEvaluationLocalCategoryFilterLayoutBinding extends ViewDataBinding {
  protected ViewEvaluationLocalCategoryFilterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewEvaluationLocalCategoryFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalCategoryFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationLocalCategoryFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_category_filter_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationLocalCategoryFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalCategoryFilterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationLocalCategoryFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_category_filter_layout, null, false, component);
  }

  public static ViewEvaluationLocalCategoryFilterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationLocalCategoryFilterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewEvaluationLocalCategoryFilterLayoutBinding)bind(component, view, R.layout.view_evaluation_local_category_filter_layout);
  }
}
