/*
 * Abstract data-binding type for the search_rank_list_more layout, which exposes no child views,
 * only the root held by ViewDataBinding. Its static factories either inflate the layout or bind a
 * view that already exists, both through the default DataBindingComponent. The concrete subclass
 * in SearchRankListMoreBindingImpl supplies the binding lifecycle.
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

public abstract class SearchRankListMoreBinding extends ViewDataBinding {
  /**
   * The local field count goes to ViewDataBinding, which sizes its table of observed fields from
   * it.
   */
  protected SearchRankListMoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static SearchRankListMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing root together with attachToRoot lets the inflater apply the parent's layout params;
    // the binding returned is for this layout's root either way.
    return ViewDataBinding.<SearchRankListMoreBinding>inflateInternal(inflater, R.layout.search_rank_list_more, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchRankListMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // A null root and false attach create the view detached, without any parent layout params.
    return ViewDataBinding.<SearchRankListMoreBinding>inflateInternal(inflater, R.layout.search_rank_list_more, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static SearchRankListMoreBinding bind(@NonNull View view) {
    // Resolves the binding for an already inflated view of this layout by its layout id, then
    // casts the result to this type.
    return (SearchRankListMoreBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.search_rank_list_more);
  }
}
