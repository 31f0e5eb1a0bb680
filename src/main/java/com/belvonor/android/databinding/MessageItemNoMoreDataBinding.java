/*
 * Abstract data binding for message_item_no_more_data that exposes no child views, only the root
 * held by the base class. Its inflate and bind factories send the layout id to the data binding
 * runtime, which creates the concrete subclass; shorter overloads just fill in the default
 * component or a null parent.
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

public abstract class MessageItemNoMoreDataBinding extends ViewDataBinding {
  /**
   * Takes no views; the subclass passes only the component, the root and a local field count.
   */
  protected MessageItemNoMoreDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static MessageItemNoMoreDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MessageItemNoMoreDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (MessageItemNoMoreDataBinding)ViewDataBinding.inflateInternal(inflater, R.layout.message_item_no_more_data, root, attachToRoot, component);
  }

  @NonNull
  public static MessageItemNoMoreDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MessageItemNoMoreDataBinding bind(@NonNull View view) {
    return (MessageItemNoMoreDataBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.message_item_no_more_data);
  }
}
