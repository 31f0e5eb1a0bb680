/*
 * Exposes the llSwitchHotPush LinearLayout and the switchHotPush Switch from
 * R.layout.activity_hot_hush_set as final fields. It provides inflate and bind factories that hand
 * the layout id to the data binding runtime. The overloads without a component forward
 * DataBindingUtil's default component to the deprecated overloads that take one explicitly.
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

public abstract class ActivityHotHushSetBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llSwitchHotPush;

  @NonNull
  public final android.widget.Switch switchHotPush;

  /**
   * The subclass passes its slots 1 and 2 in this order; the two parameters have different types,
   * so swapping them fails at the subclass's casts rather than silently.
   */
  protected ActivityHotHushSetBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.LinearLayout llSwitchHotPush
      , android.widget.Switch switchHotPush) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llSwitchHotPush = llSwitchHotPush;
    this.switchHotPush = switchHotPush;
  }

  @NonNull
  public static ActivityHotHushSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards the default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHotHushSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHotHushSetBinding>inflateInternal(inflater, R.layout.activity_hot_hush_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHotHushSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHotHushSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root view has no layout params until it is added to a
    // container.
    return ViewDataBinding.<ActivityHotHushSetBinding>inflateInternal(inflater, R.layout.activity_hot_hush_set, null, false, component);
  }

  public static ActivityHotHushSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHotHushSetBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the runtime's untyped binding to this layout's type.
    return (ActivityHotHushSetBinding)bind(component, view, R.layout.activity_hot_hush_set);
  }
}
