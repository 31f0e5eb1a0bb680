/*
 * Abstract data binding for message_item_followed, exposing six child views as public final
 * fields: two LinearLayouts including itemMain, an ImageView, an AvatarWidget and two TextViews.
 * The static inflate and bind factories hand the layout id to the data binding runtime, which
 * creates the concrete subclass and passes the located views into the protected constructor. The
 * shorter factories only fill in defaults, such as the default binding component or a null parent,
 * and then call a longer one.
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

public abstract class MessageItemFollowedBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout itemMain;

  @NonNull
  public final android.widget.ImageView imgRed;

  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget avatar;

  @NonNull
  public final android.widget.TextView itemName;

  @NonNull
  public final android.widget.LinearLayout avatarsLayout;

  @NonNull
  public final android.widget.TextView timeText;

  /**
   * Parameter order matches the order the subclass uses when it unpacks slots 1 to 6 of its
   * bindings array.
   */
  protected MessageItemFollowedBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout itemMain, android.widget.ImageView imgRed, com.mb.library.ui.widget.user.view.AvatarWidget avatar, android.widget.TextView itemName, android.widget.LinearLayout avatarsLayout, android.widget.TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemMain = itemMain;
    this.imgRed = imgRed;
    this.avatar = avatar;
    this.itemName = itemName;
    this.avatarsLayout = avatarsLayout;
    this.timeText = timeText;
  }

  @NonNull
  public static MessageItemFollowedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MessageItemFollowedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (MessageItemFollowedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.message_item_followed, root, attachToRoot, component);
  }

  @NonNull
  public static MessageItemFollowedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MessageItemFollowedBinding bind(@NonNull View view) {
    // Binds a view already inflated from message_item_followed rather than inflating a new one.
    return (MessageItemFollowedBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.message_item_followed);
  }
}
