/*
 * Exposes the four named views of the view_evaluation_local_city_filter_layout layout, a
 * LinearLayout, a RecyclerView and two TextViews, and gives static ways to obtain a binding for
 * them. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout's id, and
 * every bind overload ends in the library bind call with that id. Overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent(). The concrete subclass finds the views
 * and passes them to the protected constructor.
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
 * Abstract binding for view_evaluation_local_city_filter_layout: the city filter panel of the local reports, no variables.
 */
public abstract class ViewEvaluationLocalCityFilterLayoutBinding extends ViewDataBinding {
  /**
   * The container with id llFilterCity, which is a child of the layout's root rather than the root
   * itself.
   */
  @NonNull
  public final LinearLayout llFilterCity;

  @NonNull
  public final RecyclerView rvFilterCity;

  @NonNull
  public final TextView tvConfirmCity;

  @NonNull
  public final TextView tvResetCity;

  /**
   * Takes the views in the subclass's slot order and stores each in a final field; zero local
   * fields are passed on by the subclass.
   */
  protected ViewEvaluationLocalCityFilterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llFilterCity, RecyclerView rvFilterCity, TextView tvConfirmCity, TextView tvResetCity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFilterCity = llFilterCity;
    this.rvFilterCity = rvFilterCity;
    this.tvConfirmCity = tvConfirmCity;
    this.tvResetCity = tvResetCity;
  }

  @NonNull
  public static ViewEvaluationLocalCityFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true the inflated view is added to root; otherwise a non-null root only
    // provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalCityFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationLocalCityFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_city_filter_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationLocalCityFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root gets no parent layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalCityFilterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationLocalCityFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_city_filter_layout, null, false, component);
  }

  public static ViewEvaluationLocalCityFilterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationLocalCityFilterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a view_evaluation_local_city_filter_layout tree, because the
    // binding is created for that layout id and cast to this type.
    return (ViewEvaluationLocalCityFilterLayoutBinding)bind(component, view, R.layout.view_evaluation_local_city_filter_layout);
  }
}
