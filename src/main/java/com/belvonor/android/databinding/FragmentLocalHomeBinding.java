/*
 * Supplies static factories for the fragment_local_home binding and passes the binding component
 * and root to ViewDataBinding unchanged. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent. They forward to deprecated forms that call inflateInternal
 * or the library's bind with R.layout.fragment_local_home. The concrete class is
 * FragmentLocalHomeBindingImpl in this document.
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
 * Abstract binding for fragment_local_home, with no variables and no views read by id.
 */
public abstract class FragmentLocalHomeBinding extends ViewDataBinding {
  /**
   * Only the component, the root and the observed-field count reach the superclass; the subclass
   * passes 0 for the count.
   */
  protected FragmentLocalHomeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLocalHomeBinding>inflateInternal(inflater, R.layout.fragment_local_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment under the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentLocalHomeBinding>inflateInternal(inflater, R.layout.fragment_local_home, null, false, component);
  }

  public static FragmentLocalHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLocalHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of this layout, because the layout id chooses the binding class.
    return (FragmentLocalHomeBinding)bind(component, view, R.layout.fragment_local_home);
  }
}
