/*
 * Exposes the single text view of the view_evaluation_local_filter_item layout and gives static
 * ways to inflate the layout or bind an existing tree of it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's id, and each bind overload ends in the
 * library bind call with that id. Forms lacking a component argument use
 * DataBindingUtil.getDefaultComponent(). The concrete subclass finds tvName and passes it to the
 * protected constructor.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for view_evaluation_local_filter_item: one city or category of the local filters, no variables.
 */
public abstract class ViewEvaluationLocalFilterItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  /**
   * Keeps the one view found by the subclass in a final field; zero local fields are passed on
   * because none are observed.
   */
  protected ViewEvaluationLocalFilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  @NonNull
  public static ViewEvaluationLocalFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the view is added to root; when false, a non-null root only lends
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationLocalFilterItemBinding>inflateInternal(inflater, R.layout.view_evaluation_local_filter_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationLocalFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the tree stays detached and its root gets no parent layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalFilterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationLocalFilterItemBinding>inflateInternal(inflater, R.layout.view_evaluation_local_filter_item, null, false, component);
  }

  public static ViewEvaluationLocalFilterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationLocalFilterItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a view_evaluation_local_filter_item tree, since the binding is
    // made for that layout id and cast to this type.
    return (ViewEvaluationLocalFilterItemBinding)bind(component, view, R.layout.view_evaluation_local_filter_item);
  }
}
