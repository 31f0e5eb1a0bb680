/*
 * Abstract data-binding base for a follow widget layout, exposing its add icon, follow text and
 * root LinearLayout as fields set once by the protected constructor. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with the user_follow_widget_layout resource.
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

public abstract class UserFollowWidgetLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final TextView followBtn;

  @NonNull
  public final LinearLayout root;

  protected UserFollowWidgetLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addIcon, TextView followBtn, LinearLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addIcon = addIcon;
    this.followBtn = followBtn;
    this.root = root;
  }

  @NonNull
  public static UserFollowWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component held by DataBindingUtil, so callers who have none of their
    // own can use this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserFollowWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are forwarded unchanged, so any attaching happens inside
    // inflateInternal rather than here.
    return ViewDataBinding.<UserFollowWidgetLayoutBinding>inflateInternal(inflater, R.layout.user_follow_widget_layout, root, attachToRoot, component);
  }
}
