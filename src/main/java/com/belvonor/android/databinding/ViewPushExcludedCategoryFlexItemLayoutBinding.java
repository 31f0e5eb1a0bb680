/*
 * Defines the typed binding for a layout with a delete icon and a name text view, both held as
 * final fields filled by the concrete subclass. Static factories inflate the layout or wrap an
 * existing view. The overloads without a component forward to deprecated twins using
 * DataBindingUtil.getDefaultComponent(). The twins pass this layout's id to ViewDataBinding, which
 * looks up the matching Impl through the data binding mapper. Callers read ivDelete and tvName
 * directly from the returned binding.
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

public abstract class ViewPushExcludedCategoryFlexItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivDelete;

  @NonNull
  public final android.widget.TextView tvName;

  /**
   * The two views come in a fixed order, delete icon then name text, and the subclass must cast
   * its bindings array entries to match.
   */
  protected ViewPushExcludedCategoryFlexItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivDelete
      , android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
    this.tvName = tvName;
  }

  @NonNull
  public static ViewPushExcludedCategoryFlexItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Whether the root is attached to root is decided by attachToRoot, and it is never attached
    // when root is null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPushExcludedCategoryFlexItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPushExcludedCategoryFlexItemLayoutBinding>inflateInternal(inflater, R.layout.view_push_excluded_category_flex_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPushExcludedCategoryFlexItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPushExcludedCategoryFlexItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and false, the root is returned detached and without layout parameters from a
    // container.
    return ViewDataBinding.<ViewPushExcludedCategoryFlexItemLayoutBinding>inflateInternal(inflater, R.layout.view_push_excluded_category_flex_item_layout, null, false, component);
  }

  public static ViewPushExcludedCategoryFlexItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPushExcludedCategoryFlexItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id here decides which binding class the library creates, so the view should come
    // from this layout.
    return (ViewPushExcludedCategoryFlexItemLayoutBinding)bind(component, view, R.layout.view_push_excluded_category_flex_item_layout);
  }
}
