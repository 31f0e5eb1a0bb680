/*
 * Declares the data binding type for the dialog_select_category layout. It exposes a top gap view,
 * a close image, a limit-prompt text and a recycler view as fields fixed at construction.
 * Inflating and binding go through ViewDataBinding with this layout's id, using the default
 * binding component unless one is given.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class DialogSelectCategoryBinding extends ViewDataBinding {
  @NonNull
  public final View topGap;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView tvLimitPrompt;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass passes the views already cast; localFieldCount goes straight to ViewDataBinding.
   */
  protected DialogSelectCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, View topGap, ImageView imgClose, TextView tvLimitPrompt, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topGap = topGap;
    this.imgClose = imgClose;
    this.tvLimitPrompt = tvLimitPrompt;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogSelectCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSelectCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root and casts the binding the library builds for it.
    return (DialogSelectCategoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_select_category, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSelectCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and ends in the four-argument overload with the default component.
    return inflate(inflater, null, false);
  }

  public static DialogSelectCategoryBinding bind(@NonNull View view) {
    // The only overload for binding an existing view, and it always uses the default component.
    return (DialogSelectCategoryBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_select_category);
  }
}
