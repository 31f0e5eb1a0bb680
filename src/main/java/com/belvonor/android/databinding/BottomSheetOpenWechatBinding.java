/*
 * Abstract data-binding type for the bottom_sheet_open_wechat layout, holding its two text
 * buttons, btnCancel and btnOpenWechat. Instances come from the static inflate and bind factories,
 * which pass this layout id to the data-binding runtime and cast what it returns.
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

public abstract class BottomSheetOpenWechatBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnCancel;

  @NonNull
  public final android.widget.TextView btnOpenWechat;

  /**
   * Called by a subclass with views the runtime has already located; both buttons are stored
   * without checks.
   */
  protected BottomSheetOpenWechatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnCancel,
      android.widget.TextView btnOpenWechat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOpenWechat = btnOpenWechat;
  }

  @NonNull
  public static BottomSheetOpenWechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which stays null unless one was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetOpenWechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (BottomSheetOpenWechatBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_open_wechat, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetOpenWechatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomSheetOpenWechatBinding bind(@NonNull View view) {
    // Binds an existing view inflated from this layout; the cast fails if the runtime maps the
    // layout to another binding type.
    return (BottomSheetOpenWechatBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.bottom_sheet_open_wechat);
  }
}
