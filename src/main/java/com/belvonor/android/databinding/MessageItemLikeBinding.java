/*
 * Abstract data binding for message_item_like, exposing eight child views as public final fields,
 * among them itemMain, an AvatarWidget, the iconsLayout container, timeText, image and arrow.
 * Callers obtain it through the inflate or bind factories, which pass the layout id to the data
 * binding runtime; the runtime builds the concrete subclass, which supplies the eight views to the
 * protected constructor. Once the binding exists, views are read straight from the fields.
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

public abstract class MessageItemLikeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout itemMain;

  @NonNull
  public final android.widget.ImageView imgRed;

  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget avatar;

  @NonNull
  public final android.widget.TextView itemName;

  @NonNull
  public final android.widget.LinearLayout iconsLayout;

  @NonNull
  public final android.widget.TextView timeText;

  @NonNull
  public final android.widget.ImageView image;

  @NonNull
  public final android.widget.ImageView arrow;

  /**
   * Eight views, in the order of slots 1 to 8 of the subclass's bindings array.
   */
  protected MessageItemLikeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout itemMain, android.widget.ImageView imgRed, com.mb.library.ui.widget.user.view.AvatarWidget avatar, android.widget.TextView itemName, android.widget.LinearLayout iconsLayout, android.widget.TextView timeText, android.widget.ImageView image, android.widget.ImageView arrow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemMain = itemMain;
    this.imgRed = imgRed;
    this.avatar = avatar;
    this.itemName = itemName;
    this.iconsLayout = iconsLayout;
    this.timeText = timeText;
    this.image = image;
    this.arrow = arrow;
  }

  @NonNull
  public static MessageItemLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MessageItemLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (MessageItemLikeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.message_item_like, root, attachToRoot, component);
  }

  @NonNull
  public static MessageItemLikeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent; the caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  public static MessageItemLikeBinding bind(@NonNull View view) {
    return (MessageItemLikeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.message_item_like);
  }
}
