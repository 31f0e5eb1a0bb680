/*
 * Gives a data binding for the item_push_message_header layout with one reference, the tvLabel
 * TextView. Both static entry points use the default binding component and that layout resource;
 * the concrete subclass supplies the view.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

/**
 * Binding for item_push_message_header: one filter label of the push message list, reused as a category chip.
 */
public abstract class ItemPushMessageHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLabel;

  protected ItemPushMessageHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLabel = tvLabel;
  }

  @NonNull
  public static ItemPushMessageHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Attaches the inflated view to root only when attachToRoot is true; with a null root the view
    // is returned unattached.
    return ViewDataBinding.<ItemPushMessageHeaderBinding>inflateInternal(inflater, R.layout.item_push_message_header, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ItemPushMessageHeaderBinding bind(@NonNull View view) {
    // Expects a view inflated from item_push_message_header; the cast assumes the resolved binding
    // is this type.
    return (ItemPushMessageHeaderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_push_message_header);
  }
}
