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
 * Abstract binding for activity_edit_rule, with no variables and no views read by id.
 */
public abstract class ActivityEditRuleBinding extends ViewDataBinding {
  protected ActivityEditRuleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityEditRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEditRuleBinding>inflateInternal(inflater, R.layout.activity_edit_rule, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityEditRuleBinding>inflateInternal(inflater, R.layout.activity_edit_rule, null, false, component);
  }

  public static ActivityEditRuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditRuleBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEditRuleBinding)bind(component, view, R.layout.activity_edit_rule);
  }
}
