/*
 * Exposes the four named views of the view_evaluation_local_category_filter_layout layout, a
 * LinearLayout, a RecyclerView and two TextViews, and gives static ways to obtain a binding for
 * it. Each inflate overload ends in ViewDataBinding.inflateInternal with this layout's id, and
 * each bind overload ends in the library bind call with that same id. The two-argument and
 * four-argument forms take an explicit component and are marked deprecated; the others pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass finds the views in the tree and
 * passes them to the protected constructor.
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
 * Abstract binding for view_evaluation_local_category_filter_layout: the category filter panel of the local reports, no variables.
 */
public abstract class ViewEvaluationLocalCategoryFilterLayoutBinding extends ViewDataBinding {
  /**
   * This container is the view with id llFilterCategory; it is not the layout's root, which the
   * subclass keeps in a separate field.
   */
  @NonNull
  public final LinearLayout llFilterCategory;

  @NonNull
  public final RecyclerView rvFilterCategory;

  @NonNull
  public final TextView tvConfirmCategory;

  @NonNull
  public final TextView tvResetCategory;

  /**
   * Stores the four views found by the subclass, in the same order as its slot table; each field
   * is set only here.
   */
  protected ViewEvaluationLocalCategoryFilterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llFilterCategory, RecyclerView rvFilterCategory, TextView tvConfirmCategory, TextView tvResetCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFilterCategory = llFilterCategory;
    this.rvFilterCategory = rvFilterCategory;
    this.tvConfirmCategory = tvConfirmCategory;
    this.tvResetCategory = tvResetCategory;
  }

  @NonNull
  public static ViewEvaluationLocalCategoryFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, a non-null root only
    // lends layout parameters.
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
    // No parent is given, so the inflated tree stays detached and its root receives no parent
    // layout parameters.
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
    // The view must be the root of a view_evaluation_local_category_filter_layout tree, since the
    // binding is built for that layout id and then cast to this type.
    return (ViewEvaluationLocalCategoryFilterLayoutBinding)bind(component, view, R.layout.view_evaluation_local_category_filter_layout);
  }
}
