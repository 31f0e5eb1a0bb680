/*
 * Abstract binding for the h-two item layout that exposes its tip TextView and offers ways to
 * inflate or bind it. Every path passes the layout id
 * item_search_error_correction_amazon_h_two_view and the default component from DataBindingUtil,
 * so callers never supply a component themselves.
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

public abstract class ItemSearchErrorCorrectionAmazonHTwoViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tipText;

  protected ItemSearchErrorCorrectionAmazonHTwoViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tipText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tipText = tipText;
  }

  @NonNull
  public static ItemSearchErrorCorrectionAmazonHTwoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemSearchErrorCorrectionAmazonHTwoViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_amazon_h_two_view, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchErrorCorrectionAmazonHTwoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemSearchErrorCorrectionAmazonHTwoViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_amazon_h_two_view, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * Unlike inflate, this wraps an existing view, and the cast holds only when that view was
   * inflated from this same layout.
   */
  public static ItemSearchErrorCorrectionAmazonHTwoViewBinding bind(@NonNull View view) {
    return (ItemSearchErrorCorrectionAmazonHTwoViewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_search_error_correction_amazon_h_two_view);
  }
}
