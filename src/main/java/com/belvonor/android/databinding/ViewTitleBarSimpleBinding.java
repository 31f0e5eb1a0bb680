/*
 * Defines the typed binding for a title bar layout with three image views and three text views,
 * each held as a final field. Static factories inflate the layout or wrap an inflated view. The
 * factories without a component forward to deprecated twins using
 * DataBindingUtil.getDefaultComponent(). The twins pass this layout's id to ViewDataBinding, which
 * returns the concrete Impl from the mapper. Callers then show, hide or fill the left, title and
 * right views directly through these fields.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for view_title_bar_simple: the simple title bar: back, title and right buttons, no variables.
 */
public abstract class ViewTitleBarSimpleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNavLeft;

  @NonNull
  public final ImageView ivNavRight;

  @NonNull
  public final ImageView ivNavRight2;

  @NonNull
  public final TextView tvNavLeft;

  @NonNull
  public final TextView tvNavRightText;

  @NonNull
  public final TextView tvNavTitle;

  /**
   * The parameter order here (left icon, right icon, second right icon, left text, right text,
   * title) is the order the subclass must follow when it casts its bindings array.
   */
  protected ViewTitleBarSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivNavLeft, ImageView ivNavRight, ImageView ivNavRight2, TextView tvNavLeft, TextView tvNavRightText, TextView tvNavTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNavLeft = ivNavLeft;
    this.ivNavRight = ivNavRight;
    this.ivNavRight2 = ivNavRight2;
    this.tvNavLeft = tvNavLeft;
    this.tvNavRightText = tvNavRightText;
    this.tvNavTitle = tvNavTitle;
  }

  @NonNull
  public static ViewTitleBarSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot matters only when root is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewTitleBarSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewTitleBarSimpleBinding>inflateInternal(inflater, R.layout.view_title_bar_simple, root, attachToRoot, component);
  }

  @NonNull
  public static ViewTitleBarSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewTitleBarSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and false, the bar is returned detached for the caller to add.
    return ViewDataBinding.<ViewTitleBarSimpleBinding>inflateInternal(inflater, R.layout.view_title_bar_simple, null, false, component);
  }

  public static ViewTitleBarSimpleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewTitleBarSimpleBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding class comes from this layout id, so the view should be an instance of this
    // layout.
    return (ViewTitleBarSimpleBinding)bind(component, view, R.layout.view_title_bar_simple);
  }
}
