/*
 * Abstract data-binding class for layout_sp_result_control that exposes the layout's four text
 * views as public fields. Each inflate overload funnels into the one that passes the layout id to
 * ViewDataBinding.inflateInternal. bind wraps a view that has already been inflated. The
 * data-binding runtime chooses and builds the concrete subclass.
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

public abstract class LayoutSpResultControlBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView categoryText;

  @NonNull
  public final android.widget.TextView sortTypeText;

  @NonNull
  public final android.widget.TextView filterText;

  @NonNull
  public final android.widget.TextView countText;

  /**
   * Only a subclass calls this, after it has found the views. _localFieldCount is passed unchanged
   * to ViewDataBinding, which uses it to size its tracking of observed fields.
   */
  protected LayoutSpResultControlBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView categoryText, android.widget.TextView sortTypeText, android.widget.TextView filterText, android.widget.TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryText = categoryText;
    this.sortTypeText = sortTypeText;
    this.filterText = filterText;
    this.countText = countText;
  }

  @NonNull
  public static LayoutSpResultControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which may be null if none was ever set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSpResultControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutSpResultControlBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_sp_result_control, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSpResultControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied and the view is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * The layout id is passed along so the runtime can match the view to this layout's concrete
   * binding.
   */
  public static LayoutSpResultControlBinding bind(@NonNull View view) {
    return (LayoutSpResultControlBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_sp_result_control);
  }
}
