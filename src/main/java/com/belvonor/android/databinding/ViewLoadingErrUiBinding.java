/*
 * Exposes the load-error placeholder: its root, typed as the app's ErrViewLayout, and the retry
 * TextView. The layout declares no variables, so calling code reaches both views directly. The
 * inflate overloads build the placeholder from view_loading_err_ui, and bind wraps an existing
 * root. The overloads without a component use DataBindingUtil's default.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draleren.expressnews.kotlin.business.commonui.widget.ErrViewLayout;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for view_loading_err_ui: the load-error placeholder with its retry button, no variables.
 */
public abstract class ViewLoadingErrUiBinding extends ViewDataBinding {
  /**
   * The layout's root, typed as ErrViewLayout, so calling code can use that class's own methods
   * without a cast.
   */
  @NonNull
  public final ErrViewLayout llRoot;

  /**
   * Retry control; the binding attaches no click listener to it.
   */
  @NonNull
  public final TextView tvRetryBtn;

  /**
   * Receives the root and the retry view in the order the subclass reads them from slots 0 and 1.
   */
  protected ViewLoadingErrUiBinding(Object _bindingComponent, View _root, int _localFieldCount, ErrViewLayout llRoot, TextView tvRetryBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRoot = llRoot;
    this.tvRetryBtn = tvRetryBtn;
  }

  @NonNull
  public static ViewLoadingErrUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; with attachToRoot false the parent only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLoadingErrUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the placeholder and returns the binding tied to its root.
    return ViewDataBinding.<ViewLoadingErrUiBinding>inflateInternal(inflater, R.layout.view_loading_err_ui, root, attachToRoot, component);
  }

  @NonNull
  public static ViewLoadingErrUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLoadingErrUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root has no container layout params yet.
    return ViewDataBinding.<ViewLoadingErrUiBinding>inflateInternal(inflater, R.layout.view_loading_err_ui, null, false, component);
  }

  public static ViewLoadingErrUiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLoadingErrUiBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout; the base result is cast to this type.
    return (ViewLoadingErrUiBinding)bind(component, view, R.layout.view_loading_err_ui);
  }
}
