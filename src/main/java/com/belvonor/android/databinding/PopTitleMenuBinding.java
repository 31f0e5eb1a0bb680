/*
 * Declares the typed views of pop_title_menu, a RadioGroup and four RadioButtons, as a
 * ViewDataBinding base class for the data binding library to build. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.pop_title_menu, using the default component unless
 * one is given. bind asks the library for the binding of that same layout id and casts the result.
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

public abstract class PopTitleMenuBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RadioGroup rgMenu;

  /**
   * The four buttons are exposed in their own fields as well as through rgMenu.
   */
  @NonNull
  public final android.widget.RadioButton rbOne;

  @NonNull
  public final android.widget.RadioButton rbTwo;

  @NonNull
  public final android.widget.RadioButton rbThree;

  @NonNull
  public final android.widget.RadioButton rbFour;

  /**
   * The Impl passes 0 for _localFieldCount and the five views in this order.
   */
  protected PopTitleMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RadioGroup rgMenu, android.widget.RadioButton rbOne, android.widget.RadioButton rbTwo, android.widget.RadioButton rbThree, android.widget.RadioButton rbFour) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rgMenu = rgMenu;
    this.rbOne = rbOne;
    this.rbTwo = rbTwo;
    this.rbThree = rbThree;
    this.rbFour = rbFour;
  }

  @NonNull
  public static PopTitleMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopTitleMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is what makes the returned binding a PopTitleMenuBinding, so the cast holds.
    return (PopTitleMenuBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pop_title_menu, root, attachToRoot, component);
  }

  @NonNull
  public static PopTitleMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopTitleMenuBinding bind(@NonNull View view) {
    // The view must come from pop_title_menu; the library matches the binding class to that layout
    // id.
    return (PopTitleMenuBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pop_title_menu);
  }
}
