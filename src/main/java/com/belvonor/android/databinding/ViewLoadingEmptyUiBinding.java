/*
 * Exposes the views of the empty-list placeholder: its root LinearLayout, a prompt image and two
 * prompt labels. No variables are declared, so calling code changes the texts and image through
 * the public fields. The inflate overloads build the placeholder from view_loading_empty_ui, and
 * bind wraps an existing root. The overloads without a component use DataBindingUtil's default.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for view_loading_empty_ui: the empty-list placeholder, no variables.
 */
public abstract class ViewLoadingEmptyUiBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPromptImage;

  /**
   * llRoot is the layout's root view itself, which the subclass takes from slot 0, not a child.
   */
  @NonNull
  public final LinearLayout llRoot;

  /**
   * Two separate prompt labels; the binding writes neither.
   */
  @NonNull
  public final TextView tvPromptLabel;

  @NonNull
  public final TextView tvPromptLabelTwo;

  /**
   * Receives the four views in the order the subclass reads them from its bindings array.
   */
  protected ViewLoadingEmptyUiBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPromptImage, LinearLayout llRoot, TextView tvPromptLabel, TextView tvPromptLabelTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPromptImage = ivPromptImage;
    this.llRoot = llRoot;
    this.tvPromptLabel = tvPromptLabel;
    this.tvPromptLabelTwo = tvPromptLabelTwo;
  }

  @NonNull
  public static ViewLoadingEmptyUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; with attachToRoot false the parent only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLoadingEmptyUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the placeholder and returns the binding tied to its root.
    return ViewDataBinding.<ViewLoadingEmptyUiBinding>inflateInternal(inflater, R.layout.view_loading_empty_ui, root, attachToRoot, component);
  }

  @NonNull
  public static ViewLoadingEmptyUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLoadingEmptyUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root has no container layout params yet.
    return ViewDataBinding.<ViewLoadingEmptyUiBinding>inflateInternal(inflater, R.layout.view_loading_empty_ui, null, false, component);
  }

  public static ViewLoadingEmptyUiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLoadingEmptyUiBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout; the base result is cast to this type.
    return (ViewLoadingEmptyUiBinding)bind(component, view, R.layout.view_loading_empty_ui);
  }
}
