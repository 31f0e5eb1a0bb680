/*
 * Abstract data binding for news_push_rule_source_layout, with four inflate and two bind
 * overloads; the deprecated ones take an explicit binding component. Every non-deprecated overload
 * passes DataBindingUtil.getDefaultComponent() to a deprecated one, which does the work through
 * the data binding runtime.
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
 * Abstract binding for news_push_rule_source_layout, with no variables and no views read by id.
 */
public abstract class NewsPushRuleSourceLayoutBinding extends ViewDataBinding {
  protected NewsPushRuleSourceLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // No views to store; the root and local field count go straight to the base class.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static NewsPushRuleSourceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewsPushRuleSourceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument on inflateInternal replaces a cast of the result.
    return ViewDataBinding.<NewsPushRuleSourceLayoutBinding>inflateInternal(inflater, R.layout.news_push_rule_source_layout, root, attachToRoot, component);
  }

  @NonNull
  public static NewsPushRuleSourceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewsPushRuleSourceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach: the root comes back detached, without layout params from a
    // container.
    return ViewDataBinding.<NewsPushRuleSourceLayoutBinding>inflateInternal(inflater, R.layout.news_push_rule_source_layout, null, false, component);
  }

  public static NewsPushRuleSourceLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewsPushRuleSourceLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Unlike the inflate overloads, this one casts the runtime's result to this type.
    return (NewsPushRuleSourceLayoutBinding)bind(component, view, R.layout.news_push_rule_source_layout);
  }
}
