/*
 * Defines the typed binding for a layout that exposes only its root. Static factories inflate the
 * layout or wrap a view that is already inflated. The forms without a component pass
 * DataBindingUtil.getDefaultComponent() on to deprecated twins. The twins give this layout's id to
 * ViewDataBinding, which creates the concrete Impl through the mapper. With no fields to fill, the
 * constructor only forwards to ViewDataBinding.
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
 * Abstract binding for view_quick_comment_text_item, with no variables and no views read by id.
 */
public abstract class ViewQuickCommentTextItemBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observable fields the subclass watches, and the Impl passes
   * 0.
   */
  protected ViewQuickCommentTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewQuickCommentTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot has effect only when root is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewQuickCommentTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewQuickCommentTextItemBinding>inflateInternal(inflater, R.layout.view_quick_comment_text_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewQuickCommentTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewQuickCommentTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and false, so the view comes back detached for the caller to place.
    return ViewDataBinding.<ViewQuickCommentTextItemBinding>inflateInternal(inflater, R.layout.view_quick_comment_text_item, null, false, component);
  }

  public static ViewQuickCommentTextItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewQuickCommentTextItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding class, so the view should come from this same layout.
    return (ViewQuickCommentTextItemBinding)bind(component, view, R.layout.view_quick_comment_text_item);
  }
}
