/*
 * Data-binding base for the brand store category list layout. It exposes the included
 * pull-to-refresh recycler's binding and the title bar's binding as final fields, and its static
 * inflate and bind methods go through ViewDataBinding to create the layout's concrete binding,
 * ActivityBrandStoreCategoryListBindingImpl.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class ActivityBrandStoreCategoryListBinding extends ViewDataBinding {
  @NonNull
  public final PtrToRefreshRecycler5Binding refreshRecycler;

  @NonNull
  public final TitleCustomerLayoutBinding titleLayout;

  /**
   * The subclass passes 1 for _localFieldCount, plus the two bindings it built from the mapped
   * views.
   */
  protected ActivityBrandStoreCategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount, PtrToRefreshRecycler5Binding refreshRecycler, TitleCustomerLayoutBinding titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshRecycler = refreshRecycler;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static ActivityBrandStoreCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBrandStoreCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id and returns its binding, cast here to this type.
    return (ActivityBrandStoreCategoryListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_brand_store_category_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBrandStoreCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout params are not applied, and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  public static ActivityBrandStoreCategoryListBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout; the layout id tells ViewDataBinding which
    // binding to build.
    return (ActivityBrandStoreCategoryListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_brand_store_category_list);
  }
}
