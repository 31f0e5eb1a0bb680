/*
 * Declares the typed view fields of the filter-bar data-binding layout: a sort CheckedTextView,
 * count and filter TextViews, and two LinearLayouts. The static inflate and bind methods go
 * through the data-binding library, which creates the concrete binding for this layout id, and
 * then cast the result back to this type. The subclass fills the final fields once, through the
 * protected constructor.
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

public abstract class LayoutSpFilterBarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckedTextView txtSort;

  @NonNull
  public final android.widget.TextView txtCount;

  @NonNull
  public final android.widget.LinearLayout layoutExtra;

  @NonNull
  public final android.widget.LinearLayout layoutFilterButton;

  @NonNull
  public final android.widget.TextView txtFilter;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the view fields are
   * final, so they are set only here.
   */
  protected LayoutSpFilterBarBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.CheckedTextView txtSort, android.widget.TextView txtCount, android.widget.LinearLayout layoutExtra, android.widget.LinearLayout layoutFilterButton, android.widget.TextView txtFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtSort = txtSort;
    this.txtCount = txtCount;
    this.layoutExtra = layoutExtra;
    this.layoutFilterButton = layoutFilterButton;
    this.txtFilter = txtFilter;
  }

  @NonNull
  public static LayoutSpFilterBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSpFilterBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal chooses the binding class from the layout id, so this cast holds only while
    // that layout maps to this type.
    return (LayoutSpFilterBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_sp_filter_bar, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSpFilterBarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null root with false returns the view detached, without layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static LayoutSpFilterBarBinding bind(@NonNull View view) {
    // Binds a view that is already inflated; the library is given this layout id instead of
    // inflating anything.
    return (LayoutSpFilterBarBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_sp_filter_bar);
  }
}
