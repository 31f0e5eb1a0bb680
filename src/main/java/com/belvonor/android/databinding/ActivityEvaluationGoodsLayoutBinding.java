/*
 * Declares the view fields of activity_evaluation_goods_layout and the static factories for them.
 * The factories route through ViewDataBinding with either a passed component or the default one.
 * The library creates the concrete subclass, which fills the fields through the protected
 * constructor. filterLayout is itself a binding for an included layout, so its views are reached
 * through it.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for activity_evaluation_goods_layout: the goods reports with their sort buttons, list and filter drawer, no variables.
 */
public abstract class ActivityEvaluationGoodsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * This is the binding of an included layout, not a view; its controls are reached through its
   * own fields.
   */
  @NonNull
  public final ViewLayoutEvaluationFilterGoodsBinding filterLayout;

  @NonNull
  public final RadioButton rbSortHot;

  @NonNull
  public final RadioButton rbSortLatest;

  @NonNull
  public final RadioGroup rgSort;

  @NonNull
  public final RecyclerView rvGoods;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView tvFilter;

  /**
   * Only stores references; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ActivityEvaluationGoodsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, DrawerLayout drawerLayout, ViewLayoutEvaluationFilterGoodsBinding filterLayout, RadioButton rbSortHot, RadioButton rbSortLatest, RadioGroup rgSort, RecyclerView rvGoods, SmartRefreshLayout smartRefreshLayout, TextView tvFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.filterLayout = filterLayout;
    this.rbSortHot = rbSortHot;
    this.rbSortLatest = rbSortLatest;
    this.rgSort = rgSort;
    this.rvGoods = rvGoods;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvFilter = tvFilter;
  }

  @NonNull
  public static ActivityEvaluationGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEvaluationGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic inflateInternal returns the library-created subclass already typed as this
    // class, so no explicit cast is needed.
    return ViewDataBinding.<ActivityEvaluationGoodsLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_goods_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEvaluationGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Unlike the three-argument form, this goes to the two-argument overload, which inflates with
    // a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEvaluationGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root is neither attached nor given layout params from one.
    return ViewDataBinding.<ActivityEvaluationGoodsLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_goods_layout, null, false, component);
  }

  public static ActivityEvaluationGoodsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEvaluationGoodsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because this bind overload returns ViewDataBinding; the layout id tells
    // the library which subclass to build for the view.
    return (ActivityEvaluationGoodsLayoutBinding)bind(component, view, R.layout.activity_evaluation_goods_layout);
  }
}
