/*
 * Abstract binding for item_search_error_correction_title_view that exposes its title TextView to
 * callers. The static inflate and bind methods resolve the concrete binding through
 * ViewDataBinding, using the default component from DataBindingUtil.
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

public abstract class ItemSearchErrorCorrectionTitleViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView titleText;

  protected ItemSearchErrorCorrectionTitleViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  @NonNull
  public static ItemSearchErrorCorrectionTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemSearchErrorCorrectionTitleViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_title_view, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchErrorCorrectionTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the view detached, and the layout params
    // written for the root in the layout file are not applied.
    return ViewDataBinding.<ItemSearchErrorCorrectionTitleViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_title_view, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static ItemSearchErrorCorrectionTitleViewBinding bind(@NonNull View view) {
    return (ItemSearchErrorCorrectionTitleViewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_search_error_correction_title_view);
  }
}
