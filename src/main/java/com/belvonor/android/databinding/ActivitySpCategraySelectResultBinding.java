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
 * Abstract binding for activity_sp_categray_select_result, with no variables and no views read by id.
 */
public abstract class ActivitySpCategraySelectResultBinding extends ViewDataBinding {
  protected ActivitySpCategraySelectResultBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivitySpCategraySelectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpCategraySelectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySpCategraySelectResultBinding>inflateInternal(inflater, R.layout.activity_sp_categray_select_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySpCategraySelectResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpCategraySelectResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivitySpCategraySelectResultBinding>inflateInternal(inflater, R.layout.activity_sp_categray_select_result, null, false, component);
  }

  public static ActivitySpCategraySelectResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpCategraySelectResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySpCategraySelectResultBinding)bind(component, view, R.layout.activity_sp_categray_select_result);
  }
}
