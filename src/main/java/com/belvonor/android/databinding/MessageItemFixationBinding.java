/*
 * Abstract data binding for the message_item_fixation layout, exposing six child views (two
 * ImageViews, three TextViews and one plain View) as public final fields that callers fill in
 * directly. Instances are never built here: the inflate and bind factories pass the layout id to
 * the data binding runtime, which creates the concrete subclass and feeds the located views into
 * the protected constructor. Each shorter factory fills in defaults and delegates to a fuller one.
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

public abstract class MessageItemFixationBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView contentText;

  @NonNull
  public final android.widget.TextView countText;

  @NonNull
  public final android.view.View redDot;

  @NonNull
  public final android.widget.ImageView arrow;

  /**
   * Keeps the views exactly as the subclass hands them in; _localFieldCount goes to the base class
   * unchanged.
   */
  protected MessageItemFixationBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView icon, android.widget.TextView titleText, android.widget.TextView contentText, android.widget.TextView countText, android.view.View redDot, android.widget.ImageView arrow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.titleText = titleText;
    this.contentText = contentText;
    this.countText = countText;
    this.redDot = redDot;
    this.arrow = arrow;
  }

  @NonNull
  public static MessageItemFixationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MessageItemFixationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (MessageItemFixationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.message_item_fixation, root, attachToRoot, component);
  }

  @NonNull
  public static MessageItemFixationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with attachToRoot false: the view comes back detached, and no parent's layout
    // params are applied to it.
    return inflate(inflater, null, false);
  }

  public static MessageItemFixationBinding bind(@NonNull View view) {
    return (MessageItemFixationBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.message_item_fixation);
  }
}
