/*
 * Gives typed access to the single logo ImageView of view_evaluation_store_child_item. It also
 * provides the ways to get that access: inflating the layout, or wrapping a view already inflated
 * from it. Each inflate or bind overload without a component argument fetches DataBindingUtil's
 * default component and forwards to the overload that takes one. That overload passes the layout
 * id on to ViewDataBinding. The layout declares no variables, so callers only read ivStoreLogo.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for view_evaluation_store_child_item: one partner store of the channel page, no variables.
 */
public abstract class ViewEvaluationStoreChildItemBinding extends ViewDataBinding {
  /**
   * Image view for the store logo, fixed for the life of the binding and never written by it.
   */
  @NonNull
  public final ImageView ivStoreLogo;

  /**
   * Takes the logo view already located in the inflated tree; _localFieldCount is the number of
   * observable fields the binding watches, passed on unchanged to ViewDataBinding.
   */
  protected ViewEvaluationStoreChildItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivStoreLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivStoreLogo = ivStoreLogo;
  }

  @NonNull
  public static ViewEvaluationStoreChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the parent only supplies layout params and the new view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationStoreChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding tied to its root view; a null
    // component is accepted.
    return ViewDataBinding.<ViewEvaluationStoreChildItemBinding>inflateInternal(inflater, R.layout.view_evaluation_store_child_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationStoreChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationStoreChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added to one.
    return ViewDataBinding.<ViewEvaluationStoreChildItemBinding>inflateInternal(inflater, R.layout.view_evaluation_store_child_item, null, false, component);
  }

  public static ViewEvaluationStoreChildItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationStoreChildItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout; the cast is needed because the shared bind returns
    // the base ViewDataBinding type.
    return (ViewEvaluationStoreChildItemBinding)bind(component, view, R.layout.view_evaluation_store_child_item);
  }
}
