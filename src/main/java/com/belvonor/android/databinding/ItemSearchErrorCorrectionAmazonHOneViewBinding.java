/*
 * Offers static entry points that inflate the item_search_error_correction_amazon_h_one_view
 * layout, or bind an existing view of it, as a data binding. Each short overload fills in
 * DataBindingUtil's default component and forwards to the overload that takes a component. That
 * overload calls inflateInternal or bind with this layout's resource id. The library creates the
 * concrete subclass, so callers hold only this abstract type.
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
 * Abstract binding for item_search_error_correction_amazon_h_one_view, with no variables and no views read by id.
 */
public abstract class ItemSearchErrorCorrectionAmazonHOneViewBinding extends ViewDataBinding {
  /**
   * The implementation passes the count of observable fields it watches as _localFieldCount.
   */
  protected ItemSearchErrorCorrectionAmazonHOneViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemSearchErrorCorrectionAmazonHOneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the component overload, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchErrorCorrectionAmazonHOneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root. With false, root only supplies layout
    // parameters, and a null root gives none.
    return ViewDataBinding.<ItemSearchErrorCorrectionAmazonHOneViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_amazon_h_one_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchErrorCorrectionAmazonHOneViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the two-argument overload, which inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchErrorCorrectionAmazonHOneViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing null and false returns a detached view with no container layout parameters.
    return ViewDataBinding.<ItemSearchErrorCorrectionAmazonHOneViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_amazon_h_one_view, null, false, component);
  }

  public static ItemSearchErrorCorrectionAmazonHOneViewBinding bind(@NonNull View view) {
    // Binds with the default component, which is the usual way to wrap a view that is already
    // inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchErrorCorrectionAmazonHOneViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout, because its tag tells the library which binding
    // class to build before this cast.
    return (ItemSearchErrorCorrectionAmazonHOneViewBinding)bind(component, view, R.layout.item_search_error_correction_amazon_h_one_view);
  }
}
