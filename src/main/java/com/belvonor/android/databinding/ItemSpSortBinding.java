/*
 * Declares the data-binding type for the item_sp_sort layout, which holds a sort-name label and a
 * divider. A subclass constructor sets these final fields once. Every inflate overload ends in one
 * call that passes R.layout.item_sp_sort and a component to ViewDataBinding.inflateInternal. bind
 * wraps a view that was already inflated from that layout.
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

public abstract class ItemSpSortBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvSortName;

  @NonNull
  public final android.view.View divider;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and
   * ItemSpSortBindingImpl passes 0.
   */
  protected ItemSpSortBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvSortName, android.view.View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSortName = tvSortName;
    this.divider = divider;
  }

  @NonNull
  public static ItemSpSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemSpSortBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_sp_sort, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpSortBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller gets a detached root and must add it to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  public static ItemSpSortBinding bind(@NonNull View view) {
    // The cast depends on the view having been inflated from item_sp_sort.
    return (ItemSpSortBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_sp_sort);
  }
}
