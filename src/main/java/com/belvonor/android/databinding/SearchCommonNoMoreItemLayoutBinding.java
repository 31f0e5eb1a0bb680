/*
 * Data-binding base for search_common_no_more_item_layout, exposing its one TextView. The static
 * inflate and bind methods ask the data binding library for the concrete binding registered for
 * this layout ID. That binding supplies noMoreText through the protected constructor.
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

import uk.co.com.belvonor.android.R;

/**
 * Binding for search_common_no_more_item_layout: the end-of-list line of search results.
 */
public abstract class SearchCommonNoMoreItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView noMoreText;

  /**
   * noMoreText comes from the subclass after the library has mapped the layout's views into slots.
   */
  protected SearchCommonNoMoreItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView noMoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noMoreText = noMoreText;
  }

  @NonNull
  public static SearchCommonNoMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates through the library, which honors attachToRoot itself and returns the binding for
    // this layout ID.
    return ViewDataBinding.<SearchCommonNoMoreItemLayoutBinding>inflateInternal(inflater, R.layout.search_common_no_more_item_layout, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchCommonNoMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attach.
    return ViewDataBinding.<SearchCommonNoMoreItemLayoutBinding>inflateInternal(inflater, R.layout.search_common_no_more_item_layout, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static SearchCommonNoMoreItemLayoutBinding bind(@NonNull View view) {
    // The library returns a general ViewDataBinding chosen by layout ID, and the cast narrows it
    // to this type.
    return (SearchCommonNoMoreItemLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.search_common_no_more_item_layout);
  }
}
