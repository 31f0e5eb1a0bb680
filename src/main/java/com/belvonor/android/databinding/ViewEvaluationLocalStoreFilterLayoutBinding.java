/*
 * Exposes the five named views of the view_evaluation_local_store_filter_layout layout, a
 * LinearLayout, a FlexboxLayout from the Google flexbox library, a ScrollView and two TextViews,
 * and gives static ways to obtain a binding for them. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's id, and every bind overload ends in the
 * library bind call with the same id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass finds the views in the tree and
 * hands them to the protected constructor.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for view_evaluation_local_store_filter_layout: the store filter panel of the local reports, no variables.
 */
public abstract class ViewEvaluationLocalStoreFilterLayoutBinding extends ViewDataBinding {
  /**
   * The container with id llFilterStore; it is a child of the root, which the subclass keeps
   * separately.
   */
  @NonNull
  public final LinearLayout llFilterStore;

  /**
   * The binding sets nothing on this FlexboxLayout; any children come from the layout file or from
   * code that uses the binding.
   */
  @NonNull
  public final FlexboxLayout storeFlexLayout;

  @NonNull
  public final ScrollView storeScrollContainer;

  @NonNull
  public final TextView tvConfirmStore;

  @NonNull
  public final TextView tvResetStore;

  /**
   * Stores the five views in the subclass's slot order; each field is assigned only here, and the
   * subclass passes zero local fields.
   */
  protected ViewEvaluationLocalStoreFilterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llFilterStore, FlexboxLayout storeFlexLayout, ScrollView storeScrollContainer, TextView tvConfirmStore, TextView tvResetStore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFilterStore = llFilterStore;
    this.storeFlexLayout = storeFlexLayout;
    this.storeScrollContainer = storeScrollContainer;
    this.tvConfirmStore = tvConfirmStore;
    this.tvResetStore = tvResetStore;
  }

  @NonNull
  public static ViewEvaluationLocalStoreFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root; with false, a non-null root only
    // provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalStoreFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationLocalStoreFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_store_filter_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationLocalStoreFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root receives no parent layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalStoreFilterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationLocalStoreFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_store_filter_layout, null, false, component);
  }

  public static ViewEvaluationLocalStoreFilterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationLocalStoreFilterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a view_evaluation_local_store_filter_layout tree, because the
    // binding is built for that layout id and cast to this type.
    return (ViewEvaluationLocalStoreFilterLayoutBinding)bind(component, view, R.layout.view_evaluation_local_store_filter_layout);
  }
}
