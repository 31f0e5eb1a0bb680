/*
 * Holds the label and its two side icons as public final fields. The binding is created either by
 * inflating view_drawable_center_text_view_layout or by wrapping a view already inflated from it.
 * Each factory without a component argument forwards with the default component to a deprecated
 * overload, and only those overloads call into the base class.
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
 * Abstract binding for view_drawable_center_text_view_layout: a text with an icon on either side, centred together, no variables.
 */
public abstract class ViewDrawableCenterTextViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  /**
   * Fields are assigned once here from views a subclass has already found. Being final, they then
   * never change for the life of the binding.
   */
  protected ViewDrawableCenterTextViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView label, ImageView leftIcon, ImageView rightIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
  }

  @NonNull
  public static ViewDrawableCenterTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attachToRoot. When attachToRoot is true, the inflated view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewDrawableCenterTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewDrawableCenterTextViewLayoutBinding>inflateInternal(inflater, R.layout.view_drawable_center_text_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ViewDrawableCenterTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no parent. The result must be added to a container before it shows.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewDrawableCenterTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewDrawableCenterTextViewLayoutBinding>inflateInternal(inflater, R.layout.view_drawable_center_text_view_layout, null, false, component);
  }

  public static ViewDrawableCenterTextViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewDrawableCenterTextViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base-class result to this type, using the given component, which may be null.
    return (ViewDrawableCenterTextViewLayoutBinding)bind(component, view, R.layout.view_drawable_center_text_view_layout);
  }
}
