/*
 * Gives typed access to the name TextView of layout item_sp_chosen. The inflate and bind methods
 * pass that layout id to the data binding runtime, which creates the binding they return.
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

public abstract class ItemSpChosenBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvName;

  /**
   * The TextView comes from the subclass, already cast from the mapped views.
   */
  protected ItemSpChosenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  @NonNull
  public static ItemSpChosenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpChosenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // An explicit component replaces the default one for this inflation only.
    return (ItemSpChosenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_sp_chosen, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpChosenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve layout params against.
    return inflate(inflater, null, false);
  }

  public static ItemSpChosenBinding bind(@NonNull View view) {
    // The view must come from item_sp_chosen so the runtime returns this binding type.
    return (ItemSpChosenBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_sp_chosen);
  }
}
