/*
 * Declares typed fields for the message comment item. These include avatar and name views, a reply
 * area, count and time texts, a comment input, and two nested bindings for included sub-layouts.
 * The static inflate methods inflate R.layout.message_item_comment through
 * ViewDataBinding.inflateInternal, which creates the concrete subclass, and return it typed as
 * this class. The three-argument form supplies the default binding component, so callers choose
 * only the parent and whether to attach.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserNameInfoContainer;
import com.draleren.expressnews.pribenex.view.UgcEditText;

import uk.co.com.belvonor.android.R;

/**
 * Base for the message comment item layout. Subclasses supply the views, including nested bindings
 * for the layoutCommentPic and layoutOldComment includes.
 */
public abstract class MessageItemCommentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView imgRed;

  @NonNull
  public final TextView userName;

  /**
   * This is the full binding of an included layout rather than a view, so its own fields reach the
   * views inside that include.
   */
  @NonNull
  public final LayoutCommentPicBinding layoutCommentPic;

  @NonNull
  public final LayoutOldCommentBinding layoutOldComment;

  @NonNull
  public final LinearLayout llRes;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final UserNameInfoContainer userInfo;

  @NonNull
  public final UgcEditText commentInput;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final RelativeLayout replyLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView timeText;

  protected MessageItemCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, RoundedImageView avatarImage, AppCompatImageView icon, AvatarWidget avatar,
      TextView nameText, ImageView imgRed, TextView userName,
      LayoutCommentPicBinding layoutCommentPic, LayoutOldCommentBinding layoutOldComment,
      LinearLayout llRes, LinearLayout commentLayout, LinearLayout contentLayout, UserNameInfoContainer userInfo,
      UgcEditText commentInput, TextView replyText, RelativeLayout replyLayout, TextView countText,
      TextView timeText) {
    // The assignments follow parameter order, so a subclass must pass each view in its position.
    // Swapping two arguments of the same type, such as two TextViews, would still compile.
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.avatarImage = avatarImage;
    this.icon = icon;
    this.avatar = avatar;
    this.nameText = nameText;
    this.imgRed = imgRed;
    this.userName = userName;
    this.layoutCommentPic = layoutCommentPic;
    this.layoutOldComment = layoutOldComment;
    this.llRes = llRes;
    this.commentLayout = commentLayout;
    this.contentLayout = contentLayout;
    this.userInfo = userInfo;
    this.commentInput = commentInput;
    this.replyText = replyText;
    this.replyLayout = replyLayout;
    this.countText = countText;
    this.timeText = timeText;
  }

  @NonNull
  public static MessageItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The component from DataBindingUtil.getDefaultComponent is whatever was set as the default,
    // which may be null, and it is forwarded unchanged to the four-argument overload.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MessageItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the binding registered for it. The cast
    // assumes that binding extends this class, and throws ClassCastException otherwise.
    return (MessageItemCommentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.message_item_comment, parent, attachToParent, component);
  }
}
