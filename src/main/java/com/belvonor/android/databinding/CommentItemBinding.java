/*
 * Abstract data-binding type for the comment_item layout. It exposes the author avatar, name, time
 * and labels, the comment text in a UgcEditText, five image views, a good button with its icon and
 * text, a product row with name and price, complaint and order details, and a ViewStub for an
 * order-related section. The constructor stores the views the runtime located, and the static
 * inflate and bind factories pass this layout id to the runtime and cast what it returns.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draleren.expressnews.comment.GoodIconView;
import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

public abstract class CommentItemBinding extends ViewDataBinding {
  @NonNull
  public final View complaintGap;

  @NonNull
  public final LinearLayout complaintInfo;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView feedbackFixed;

  @NonNull
  public final FrameLayout flIcon;

  @NonNull
  public final LinearLayout groupItemImages;

  @NonNull
  public final GoodIconView iconGood;

  /**
   * image0 to image4 are five separate fields, not an array, so code that walks them has to name
   * each one.
   */
  @NonNull
  public final ImageView image0;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView imageItemHotTip;

  @NonNull
  public final View itemBottomLine;

  /**
   * Typed as UgcEditText, the same class the comment input layout uses for edtInput.
   */
  @NonNull
  public final UgcEditText itemContent;

  @NonNull
  public final LinearLayout itemGoodBtn;

  @NonNull
  public final AvatarWidget itemIcon;

  @NonNull
  public final TextView itemIsMainComment;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final LinearLayout llSpTobuy;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * mainLayout and mainLayout1 are distinct LinearLayouts; only the suffix tells them apart.
   */
  @NonNull
  public final LinearLayout mainLayout1;

  @NonNull
  public final TextView orderId;

  /**
   * Holds the ViewStub object itself. inflate() swaps the stub out of the hierarchy for the
   * inflated view, so that view must be taken from inflate()'s return value. A second inflate()
   * fails because the stub no longer has a parent.
   */
  @NonNull
  public final ViewStub orderRelativeCommentLayout;

  @NonNull
  public final TextView orderShowLotteryHistory;

  @NonNull
  public final TextView orgAuthorTag;

  @NonNull
  public final TextView tvBoughtLabel;

  @NonNull
  public final TextView tvMedal;

  @NonNull
  public final TextView tvRewardLabel;

  @NonNull
  public final TextView txtGood;

  @NonNull
  public final TextView txtSpName;

  @NonNull
  public final TextView txtSpPrice;

  /**
   * Receives 33 views by position, in alphabetical order of field name. Many share TextView or
   * LinearLayout, so a subclass passing two of them swapped compiles but binds the wrong views.
   */
  protected CommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View complaintGap, LinearLayout complaintInfo, TextView email, TextView feedbackFixed, FrameLayout flIcon, LinearLayout groupItemImages, GoodIconView iconGood, ImageView image0, ImageView image1, ImageView image2, ImageView image3, ImageView image4, ImageView imageItemHotTip, View itemBottomLine, UgcEditText itemContent, LinearLayout itemGoodBtn, AvatarWidget itemIcon, TextView itemIsMainComment, TextView itemName, TextView itemTime, LinearLayout llSpTobuy, LinearLayout mainLayout, LinearLayout mainLayout1, TextView orderId, ViewStub orderRelativeCommentLayout, TextView orderShowLotteryHistory, TextView orgAuthorTag, TextView tvBoughtLabel, TextView tvMedal, TextView tvRewardLabel, TextView txtGood, TextView txtSpName, TextView txtSpPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.complaintGap = complaintGap;
    this.complaintInfo = complaintInfo;
    this.email = email;
    this.feedbackFixed = feedbackFixed;
    this.flIcon = flIcon;
    this.groupItemImages = groupItemImages;
    this.iconGood = iconGood;
    this.image0 = image0;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.imageItemHotTip = imageItemHotTip;
    this.itemBottomLine = itemBottomLine;
    this.itemContent = itemContent;
    this.itemGoodBtn = itemGoodBtn;
    this.itemIcon = itemIcon;
    this.itemIsMainComment = itemIsMainComment;
    this.itemName = itemName;
    this.itemTime = itemTime;
    this.llSpTobuy = llSpTobuy;
    this.mainLayout = mainLayout;
    this.mainLayout1 = mainLayout1;
    this.orderId = orderId;
    this.orderRelativeCommentLayout = orderRelativeCommentLayout;
    this.orderShowLotteryHistory = orderShowLotteryHistory;
    this.orgAuthorTag = orgAuthorTag;
    this.tvBoughtLabel = tvBoughtLabel;
    this.tvMedal = tvMedal;
    this.tvRewardLabel = tvRewardLabel;
    this.txtGood = txtGood;
    this.txtSpName = txtSpName;
    this.txtSpPrice = txtSpPrice;
  }

  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates comment_item and returns the binding the runtime creates for it;
    // the cast throws ClassCastException if that is not a CommentItemBinding.
    return (CommentItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.comment_item, root, attachToRoot, component);
  }

  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's layout_ attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  public static CommentItemBinding bind(@NonNull View view) {
    // Binds an already inflated comment_item view; the runtime picks the binding class from the
    // layout id.
    return (CommentItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.comment_item);
  }
}
