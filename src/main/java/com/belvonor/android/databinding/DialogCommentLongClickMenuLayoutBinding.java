/*
 * Gives the long-click menu layout a data binding entry point whose concrete class the data
 * binding library chooses. Every inflate and bind overload ends in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with this layout's id. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent().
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
 * Abstract binding for dialog_comment_long_click_menu_layout, with no variables and no views read by id.
 */
public abstract class DialogCommentLongClickMenuLayoutBinding extends ViewDataBinding {
  /**
   * Subclasses pass their local field count through to ViewDataBinding unchanged.
   */
  protected DialogCommentLongClickMenuLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogCommentLongClickMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCommentLongClickMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it when attachToRoot is true. It
    // returns the binding created for the layout, typed by the explicit type argument.
    return ViewDataBinding.<DialogCommentLongClickMenuLayoutBinding>inflateInternal(inflater, R.layout.dialog_comment_long_click_menu_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCommentLongClickMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCommentLongClickMenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the view is inflated detached, the same as passing null and false to the
    // overload above.
    return ViewDataBinding.<DialogCommentLongClickMenuLayoutBinding>inflateInternal(inflater, R.layout.dialog_comment_long_click_menu_layout, null, false, component);
  }

  public static DialogCommentLongClickMenuLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCommentLongClickMenuLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout. The layout id tells the library which
    // binding to build, and the result is cast to this type.
    return (DialogCommentLongClickMenuLayoutBinding)bind(component, view, R.layout.dialog_comment_long_click_menu_layout);
  }
}
