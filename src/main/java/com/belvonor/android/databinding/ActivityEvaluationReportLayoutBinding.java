/*
 * Supplies the static entry points that turn R.layout.activity_evaluation_report_layout into a
 * binding object. The inflate overloads without a component pass DataBindingUtil's default
 * component to their deprecated counterparts, which call inflateInternal. bind wraps an existing
 * view in the same way. The generated subclass creates the instance, and this class only forwards
 * its constructor arguments to ViewDataBinding.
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
 * Abstract binding for activity_evaluation_report_layout, with no variables and no views read by id.
 */
public abstract class ActivityEvaluationReportLayoutBinding extends ViewDataBinding {
  /**
   * _localFieldCount sizes the runtime's table of observed fields; the subclass passes 0 because
   * nothing is observed.
   */
  protected ActivityEvaluationReportLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityEvaluationReportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEvaluationReportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEvaluationReportLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_report_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEvaluationReportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEvaluationReportLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root view receives no container layout params.
    return ViewDataBinding.<ActivityEvaluationReportLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_report_layout, null, false, component);
  }

  public static ActivityEvaluationReportLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEvaluationReportLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the untyped result from the runtime to this layout's binding type.
    return (ActivityEvaluationReportLayoutBinding)bind(component, view, R.layout.activity_evaluation_report_layout);
  }
}
