/*
 * Gives typed access to the title LinearLayout, the placeType text and the RecyclerView of
 * view_evaluation_child_list_radius_item. The binding is created by inflating that layout or by
 * wrapping a view inflated from it. Every factory without a component argument forwards with
 * DataBindingUtil's default component to a deprecated overload, and only those overloads call the
 * base class.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for view_evaluation_child_list_radius_item: a grid row of the channel page with an optional title, no variables.
 */
public abstract class ViewEvaluationChildListRadiusItemBinding extends ViewDataBinding {
  /**
   * The title container, held apart from the placeType text and from the RecyclerView.
   */
  @NonNull
  public final LinearLayout llChildListTitle;

  @NonNull
  public final TextView placeType;

  @NonNull
  public final RecyclerView rvEvaluationChildListRadius;

  protected ViewEvaluationChildListRadiusItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llChildListTitle, TextView placeType, RecyclerView rvEvaluationChildListRadius) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llChildListTitle = llChildListTitle;
    this.placeType = placeType;
    this.rvEvaluationChildListRadius = rvEvaluationChildListRadius;
  }

  @NonNull
  public static ViewEvaluationChildListRadiusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component entry point for inflating with a known parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationChildListRadiusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationChildListRadiusItemBinding>inflateInternal(inflater, R.layout.view_evaluation_child_list_radius_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationChildListRadiusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationChildListRadiusItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false for attachToRoot mean the new row is returned detached.
    return ViewDataBinding.<ViewEvaluationChildListRadiusItemBinding>inflateInternal(inflater, R.layout.view_evaluation_child_list_radius_item, null, false, component);
  }

  public static ViewEvaluationChildListRadiusItemBinding bind(@NonNull View view) {
    // Entry point for a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationChildListRadiusItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewEvaluationChildListRadiusItemBinding)bind(component, view, R.layout.view_evaluation_child_list_radius_item);
  }
}
