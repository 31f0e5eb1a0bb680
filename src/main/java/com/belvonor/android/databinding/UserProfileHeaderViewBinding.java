/*
 * Exposes inflate and bind factories for user_profile_header_view. The three-argument inflate, the
 * one-argument inflate and the one-argument bind each pass the default DataBindingComponent to a
 * deprecated overload that takes an explicit component. Those overloads do the work through
 * ViewDataBinding, which returns the subclass mapped to this layout id.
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
 * Abstract binding for user_profile_header_view, with no variables and no views read by id.
 */
public abstract class UserProfileHeaderViewBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding; _localFieldCount is the number of observable fields the
   * subclass watches.
   */
  protected UserProfileHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static UserProfileHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserProfileHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserProfileHeaderViewBinding>inflateInternal(inflater, R.layout.user_profile_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static UserProfileHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserProfileHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add the root to a view group
    // itself. The root gets no layout params from a parent.
    return ViewDataBinding.<UserProfileHeaderViewBinding>inflateInternal(inflater, R.layout.user_profile_header_view, null, false, component);
  }

  public static UserProfileHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserProfileHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general ViewDataBinding that the library returns for this layout id.
    return (UserProfileHeaderViewBinding)bind(component, view, R.layout.user_profile_header_view);
  }
}
