/*
 * Defines an abstract data binding for the rank-category item that exposes its one text view to
 * callers. The concrete subclass passes categoryText in through the constructor, so the field is
 * set once and never reassigned. The static inflate and bind overloads fill in DataBindingUtil's
 * default component where none is given. They then pass this layout's resource id to the library,
 * which returns the subclass instance.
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

public abstract class ItemRankCategoryBinding extends ViewDataBinding {
  /**
   * Looked up by id in the inflated layout. It is marked non-null, so the layout must contain that
   * id.
   */
  @NonNull
  public final android.widget.TextView categoryText;

  protected ItemRankCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView categoryText) {
    // Must run before the field is set, because Java requires the superclass constructor call
    // first.
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryText = categoryText;
  }

  @NonNull
  public static ItemRankCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRankCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new view to root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ItemRankCategoryBinding>inflateInternal(inflater, R.layout.item_rank_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRankCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the component overload with a null parent, so the view is neither attached nor given
    // container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRankCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes null and false, so the inflated item is left detached.
    return ViewDataBinding.<ItemRankCategoryBinding>inflateInternal(inflater, R.layout.item_rank_category, null, false, component);
  }

  public static ItemRankCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRankCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on the root view of an item_rank_category layout, whose tag tells the library
    // which binding class to create.
    return (ItemRankCategoryBinding)bind(component, view, R.layout.item_rank_category);
  }
}
