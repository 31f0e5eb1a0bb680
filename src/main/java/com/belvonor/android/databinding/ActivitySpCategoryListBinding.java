/*
 * Declares the data-binding type for activity_sp_category_list, with two views kept by id: a
 * SimpleTitleBarLayout and a FrameLayout container. A subclass passes both views in through the
 * protected constructor. The static inflate and bind methods reach ViewDataBinding with this
 * layout id and the default binding component, and they cast the result to this type.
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

public abstract class ActivitySpCategoryListBinding extends ViewDataBinding {
  @NonNull
  public final com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout toolbar;

  @NonNull
  public final android.widget.FrameLayout fragmentContainer;

  /**
   * Only subclasses call this constructor. They pass views already located in the inflated layout
   * and keep their own count of observable fields.
   */
  protected ActivitySpCategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount, com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout toolbar, android.widget.FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static ActivitySpCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivitySpCategoryListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sp_category_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySpCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the three-argument overload, so this path also uses the default component, with
    // no parent.
    return inflate(inflater, null, false);
  }

  public static ActivitySpCategoryListBinding bind(@NonNull View view) {
    // Fetches the default component inline because there is no deprecated bind overload here to
    // delegate to.
    return (ActivitySpCategoryListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_sp_category_list);
  }
}
