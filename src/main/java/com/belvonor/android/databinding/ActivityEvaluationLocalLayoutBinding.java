/*
 * Holds typed references to the local evaluation screen's views and supplies the static factories
 * that produce them. Each inflate overload either calls inflateInternal with
 * R.layout.activity_evaluation_local_layout or forwards to an overload that does, and bind wraps a
 * view that is already inflated. The data binding runtime returns the generated subclass, which
 * fills these final fields through the protected constructor. The three filter fields hold nested
 * bindings rather than views, so callers reach the views inside each filter panel through those
 * objects.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.widget.CenterTabViewLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for activity_evaluation_local_layout: the local reports with their city, category, store and sort tabs, list and filter panels, no variables.
 */
public abstract class ActivityEvaluationLocalLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CenterTabViewLayout ctvlCategoryLayout;

  @NonNull
  public final CenterTabViewLayout ctvlCityLayout;

  @NonNull
  public final CenterTabViewLayout ctvlSortLayout;

  @NonNull
  public final CenterTabViewLayout ctvlStoreLayout;

  @NonNull
  public final FrameLayout flFilterLayout;

  @NonNull
  public final ViewEvaluationLocalCategoryFilterLayoutBinding llFilterCategoryViewBinding;

  @NonNull
  public final ViewEvaluationLocalCityFilterLayoutBinding llFilterCityViewBinding;

  @NonNull
  public final ViewEvaluationLocalStoreFilterLayoutBinding llFilterStoreViewBinding;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlFilterSortLayout;

  @NonNull
  public final RecyclerView rvArticle;

  @NonNull
  public final RecyclerView rvSort;

  /**
   * Fields are assigned in parameter order, and the subclass passes its slots in that same order.
   * Four parameters share the CenterTabViewLayout type and two share RecyclerView, so reordering
   * them on only one side would still compile but would silently swap views between fields.
   */
  protected ActivityEvaluationLocalLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, CenterTabViewLayout ctvlCategoryLayout, CenterTabViewLayout ctvlCityLayout, CenterTabViewLayout ctvlSortLayout, CenterTabViewLayout ctvlStoreLayout, FrameLayout flFilterLayout, ViewEvaluationLocalCategoryFilterLayoutBinding llFilterCategoryViewBinding, ViewEvaluationLocalCityFilterLayoutBinding llFilterCityViewBinding, ViewEvaluationLocalStoreFilterLayoutBinding llFilterStoreViewBinding, SmartRefreshLayout refreshLayout, RelativeLayout rlFilterSortLayout, RecyclerView rvArticle, RecyclerView rvSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctvlCategoryLayout = ctvlCategoryLayout;
    this.ctvlCityLayout = ctvlCityLayout;
    this.ctvlSortLayout = ctvlSortLayout;
    this.ctvlStoreLayout = ctvlStoreLayout;
    this.flFilterLayout = flFilterLayout;
    this.llFilterCategoryViewBinding = llFilterCategoryViewBinding;
    this.llFilterCityViewBinding = llFilterCityViewBinding;
    this.llFilterStoreViewBinding = llFilterStoreViewBinding;
    this.refreshLayout = refreshLayout;
    this.rlFilterSortLayout = rlFilterSortLayout;
    this.rvArticle = rvArticle;
    this.rvSort = rvSort;
  }

  @NonNull
  public static ActivityEvaluationLocalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards DataBindingUtil's default component, which stays null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEvaluationLocalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root to the inflater, which uses it to build the new view's layout params;
    // attachToRoot decides whether the tree is also added to it.
    return ViewDataBinding.<ActivityEvaluationLocalLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_local_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEvaluationLocalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEvaluationLocalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root view has no layout params from a container until it is
    // added to one.
    return ViewDataBinding.<ActivityEvaluationLocalLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_local_layout, null, false, component);
  }

  public static ActivityEvaluationLocalLayoutBinding bind(@NonNull View view) {
    // Meant for a view inflated from this same layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEvaluationLocalLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime returns an untyped ViewDataBinding, which this line casts to the layout's own
    // binding type.
    return (ActivityEvaluationLocalLayoutBinding)bind(component, view, R.layout.activity_evaluation_local_layout);
  }
}
