/*
 * Exposes the RecyclerView of view_evaluation_child_list_normal_item through a public final field,
 * and provides the inflate and bind factories for that layout. Every factory ends in the base
 * class with this layout's id and either the default component or one the caller gives. The
 * binding itself sets no data on the list.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for view_evaluation_child_list_normal_item: a list row of the channel page, no variables.
 */
public abstract class ViewEvaluationChildListNormalItemBinding extends ViewDataBinding {
  /**
   * Final, so the same RecyclerView is returned for the life of the binding, and anything set on
   * it stays with that view.
   */
  @NonNull
  public final RecyclerView rvEvaluationChildListNormal;

  protected ViewEvaluationChildListNormalItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvEvaluationChildListNormal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvEvaluationChildListNormal = rvEvaluationChildListNormal;
  }

  @NonNull
  public static ViewEvaluationChildListNormalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the caller's parent through, so the row's layout_ attributes are resolved against it
    // even when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationChildListNormalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationChildListNormalItemBinding>inflateInternal(inflater, R.layout.view_evaluation_child_list_normal_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationChildListNormalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no parent; it ends in the null-root overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationChildListNormalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationChildListNormalItemBinding>inflateInternal(inflater, R.layout.view_evaluation_child_list_normal_item, null, false, component);
  }

  public static ViewEvaluationChildListNormalItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationChildListNormalItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the base-class binding for the view, cast to this type. The component may be null.
    return (ViewEvaluationChildListNormalItemBinding)bind(component, view, R.layout.view_evaluation_child_list_normal_item);
  }
}
