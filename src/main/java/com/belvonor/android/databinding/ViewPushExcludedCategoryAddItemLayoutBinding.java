/*
 * Defines the typed binding for a layout that holds one add icon, kept as a final ImageView
 * reference so callers never look it up by id. The static factories either inflate the layout or
 * wrap a view that is already inflated. Each factory without a component argument forwards to its
 * deprecated twin with DataBindingUtil.getDefaultComponent(). Those twins hand this layout's id to
 * ViewDataBinding, whose mapper builds the concrete Impl subclass that fills in the field.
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

public abstract class ViewPushExcludedCategoryAddItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAdd;

  /**
   * Only subclasses call this, passing a view they have already located, so the field is set once
   * here and never searched for again.
   */
  protected ViewPushExcludedCategoryAddItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdd = ivAdd;
  }

  @NonNull
  public static ViewPushExcludedCategoryAddItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPushExcludedCategoryAddItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPushExcludedCategoryAddItemLayoutBinding>inflateInternal(inflater, R.layout.view_push_excluded_category_add_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPushExcludedCategoryAddItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPushExcludedCategoryAddItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and false, the root comes back detached, and the caller must add it to a
    // hierarchy itself.
    return ViewDataBinding.<ViewPushExcludedCategoryAddItemLayoutBinding>inflateInternal(inflater, R.layout.view_push_excluded_category_add_item_layout, null, false, component);
  }

  public static ViewPushExcludedCategoryAddItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPushExcludedCategoryAddItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding class is picked from the layout id given here, so the view should come from this
    // same layout for the cast to hold.
    return (ViewPushExcludedCategoryAddItemLayoutBinding)bind(component, view, R.layout.view_push_excluded_category_add_item_layout);
  }
}
