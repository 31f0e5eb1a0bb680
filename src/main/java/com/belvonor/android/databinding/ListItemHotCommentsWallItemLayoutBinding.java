/*
 * Declares the data-binding shape of a hot comments wall list item: author, comment text, reply,
 * deal preview, like and comment counts, and two picture rows. The class is abstract and holds
 * only the final view fields; a concrete subclass supplies the constructor arguments. The static
 * inflate and bind go through ViewDataBinding, which chooses that subclass by layout id and
 * returns it as this type.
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

public abstract class ListItemHotCommentsWallItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View footerView;

  @NonNull
  public final android.widget.LinearLayout layoutItemHotwallItemTitleBar;

  @NonNull
  public final android.widget.LinearLayout layoutItemHotwallItemWrapper;

  /**
   * Author avatar widget from the shared UI library; this binding only holds the reference.
   */
  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget authorAvatar;

  @NonNull
  public final com.makeramen.roundedimageview.RoundedImageView ivDealImage;

  @NonNull
  public final android.widget.ImageView ivLike;

  @NonNull
  public final android.widget.TextView tvContent;

  @NonNull
  public final android.widget.TextView tvDealTitle;

  @NonNull
  public final android.view.View divider;

  @NonNull
  public final android.widget.TextView tvAuthorName;

  @NonNull
  public final android.widget.TextView tvReplyContent;

  @NonNull
  public final android.widget.TextView tvTime;

  /**
   * Nested binding for an included layout. The object is created by the subclass and passed in,
   * not looked up here.
   */
  @NonNull
  public final CommentItemExtraBinding layoutCommentExtra;

  @NonNull
  public final android.widget.LinearLayout layoutCommentsInfo;

  /**
   * Picture row for the comment itself. layoutReplyPics below is a second instance of the same
   * type, used for the reply.
   */
  @NonNull
  public final ListItemHotCommentsWallChildPicsLayoutBinding layoutCommentPics;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutDealInfo;

  @NonNull
  public final android.widget.LinearLayout layoutLikeInfo;

  @NonNull
  public final ListItemHotCommentsWallChildPicsLayoutBinding layoutReplyPics;

  @NonNull
  public final android.widget.LinearLayout layoutShareInfo;

  @NonNull
  public final android.view.View layoutReply;

  @NonNull
  public final android.widget.TextView tvCommentNum;

  @NonNull
  public final android.widget.TextView tvLikeNum;

  /**
   * _bindingComponent, _root and _localFieldCount go to ViewDataBinding, where the field count
   * sets how many observable fields the base class tracks. Every other argument is stored
   * unchanged in the field of the same name.
   */
  protected ListItemHotCommentsWallItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.view.View footerView
      , android.widget.LinearLayout layoutItemHotwallItemTitleBar
      , android.widget.LinearLayout layoutItemHotwallItemWrapper
      , com.mb.library.ui.widget.user.view.AvatarWidget authorAvatar
      , com.makeramen.roundedimageview.RoundedImageView ivDealImage
      , android.widget.ImageView ivLike
      , android.widget.TextView tvContent
      , android.widget.TextView tvDealTitle
      , android.view.View divider
      , android.widget.TextView tvAuthorName
      , android.widget.TextView tvReplyContent
      , android.widget.TextView tvTime
      , CommentItemExtraBinding layoutCommentExtra
      , android.widget.LinearLayout layoutCommentsInfo
      , ListItemHotCommentsWallChildPicsLayoutBinding layoutCommentPics
      , androidx.constraintlayout.widget.ConstraintLayout layoutDealInfo
      , android.widget.LinearLayout layoutLikeInfo
      , ListItemHotCommentsWallChildPicsLayoutBinding layoutReplyPics
      , android.widget.LinearLayout layoutShareInfo
      , android.view.View layoutReply
      , android.widget.TextView tvCommentNum
      , android.widget.TextView tvLikeNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerView = footerView;
    this.layoutItemHotwallItemTitleBar = layoutItemHotwallItemTitleBar;
    this.layoutItemHotwallItemWrapper = layoutItemHotwallItemWrapper;
    this.authorAvatar = authorAvatar;
    this.ivDealImage = ivDealImage;
    this.ivLike = ivLike;
    this.tvContent = tvContent;
    this.tvDealTitle = tvDealTitle;
    this.divider = divider;
    this.tvAuthorName = tvAuthorName;
    this.tvReplyContent = tvReplyContent;
    this.tvTime = tvTime;
    this.layoutCommentExtra = layoutCommentExtra;
    this.layoutCommentsInfo = layoutCommentsInfo;
    this.layoutCommentPics = layoutCommentPics;
    this.layoutDealInfo = layoutDealInfo;
    this.layoutLikeInfo = layoutLikeInfo;
    this.layoutReplyPics = layoutReplyPics;
    this.layoutShareInfo = layoutShareInfo;
    this.layoutReply = layoutReply;
    this.tvCommentNum = tvCommentNum;
    this.tvLikeNum = tvLikeNum;
  }

  @NonNull
  public static ListItemHotCommentsWallItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root with false inflates the item detached. DataBindingUtil's default component is
    // forwarded for any binding adapters the layout uses.
    return ViewDataBinding.<ListItemHotCommentsWallItemLayoutBinding>inflateInternal(inflater, R.layout.list_item_hot_comments_wall_item_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemHotCommentsWallItemLayoutBinding bind(@NonNull View view) {
    // The base bind returns a general ViewDataBinding for the given layout id. This cast relies on
    // that id mapping to a subclass of this type.
    return (ListItemHotCommentsWallItemLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_hot_comments_wall_item_layout);
  }
}
