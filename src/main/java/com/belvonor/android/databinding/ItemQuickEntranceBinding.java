/*
 * Offers static entry points that inflate the quick-entrance item layout, or bind an existing view
 * of it, through the data binding library. Each shorter overload fills in DataBindingUtil's
 * default component and forwards to an overload that takes a component. That overload calls
 * inflateInternal or bind with this layout's resource id. The library returns the concrete
 * subclass, so callers only see this abstract type.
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

/**
 * Abstract binding for item_quick_entrance, with no variables and no views read by id.
 */
public abstract class ItemQuickEntranceBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observable fields the subclass watches, and the
   * implementation passes 0.
   */
  protected ItemQuickEntranceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemQuickEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemQuickEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root. With false, root only supplies layout
    // parameters, and a null root gives none.
    return ViewDataBinding.<ItemQuickEntranceBinding>inflateInternal(inflater, R.layout.item_quick_entrance, root, attachToRoot, component);
  }

  @NonNull
  public static ItemQuickEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemQuickEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attaching, so the returned root carries no container layout
    // parameters.
    return ViewDataBinding.<ItemQuickEntranceBinding>inflateInternal(inflater, R.layout.item_quick_entrance, null, false, component);
  }

  public static ItemQuickEntranceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemQuickEntranceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_quick_entrance layout, because its tag selects the
    // implementation class that this cast expects.
    return (ItemQuickEntranceBinding)bind(component, view, R.layout.item_quick_entrance);
  }
}
