/*
 * Abstract data-binding class for layout_sp_result_filter that exposes a deal switch, minimum and
 * maximum price inputs, and three text views as public fields. The inflate overloads narrow to one
 * call to ViewDataBinding.inflateInternal with this layout's id, and bind wraps a view that has
 * already been inflated. The runtime supplies the concrete subclass that finds and passes the
 * views.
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

public abstract class LayoutSpResultFilterBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat dealSwitch;

  @NonNull
  public final android.widget.TextView priceReset;

  @NonNull
  public final android.widget.EditText minPriceInput;

  @NonNull
  public final android.widget.EditText maxPriceInput;

  @NonNull
  public final android.widget.TextView resetButton;

  @NonNull
  public final android.widget.TextView confirmButton;

  /**
   * Only the concrete subclass calls this. The views arrive in the order its slot array yields
   * them, and _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected LayoutSpResultFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.SwitchCompat dealSwitch, android.widget.TextView priceReset, android.widget.EditText minPriceInput, android.widget.EditText maxPriceInput, android.widget.TextView resetButton, android.widget.TextView confirmButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dealSwitch = dealSwitch;
    this.priceReset = priceReset;
    this.minPriceInput = minPriceInput;
    this.maxPriceInput = maxPriceInput;
    this.resetButton = resetButton;
    this.confirmButton = confirmButton;
  }

  @NonNull
  public static LayoutSpResultFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSpResultFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because the runtime maps this layout id to this class's subclass.
    return (LayoutSpResultFilterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_sp_result_filter, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSpResultFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static LayoutSpResultFilterBinding bind(@NonNull View view) {
    // Uses the default component and this layout's id to look up the matching binding for the
    // view.
    return (LayoutSpResultFilterBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_sp_result_filter);
  }
}
