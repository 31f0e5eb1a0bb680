/*
 * Abstract data binding for a layout that combines a deal image, several text views, two
 * UgcEditText fields, an avatar and LinearLayouts, with no variables. The constructor that a
 * concrete subclass calls copies fifteen views into final fields in argument order. inflate and
 * bind create the binding either by inflating the layout or from a view that is already inflated;
 * the non-deprecated paths use DataBindingUtil's default component.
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

import androidx.appcompat.widget.AppCompatTextView;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

public abstract class LayoutCaptureDealCommentBinding extends ViewDataBinding {
  @NonNull
  public final FixedAspectRatioImageView ivDealPic;

  @NonNull
  public final ImageView ivDegree;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final LinearLayout llDegree;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvDealLightSpot;

  @NonNull
  public final TextView tvDealTitle;

  /**
   * Declared as AppCompatTextView, a TextView subclass, so callers can use its AppCompat-specific
   * methods without a cast.
   */
  @NonNull
  public final AppCompatTextView tvDegree;

  @NonNull
  public final TextView tvPraiseNum;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final UgcEditText uetContent;

  @NonNull
  public final UgcEditText uetOriginalContent;

  @NonNull
  public final AvatarWidget userAvatar;

  /**
   * Fifteen views arrive in a fixed order; swapping two TextView arguments would still compile but
   * would put each view in the other's field.
   */
  protected LayoutCaptureDealCommentBinding(Object _bindingComponent, View _root, int _localFieldCount, FixedAspectRatioImageView ivDealPic, ImageView ivDegree, ImageView ivQRCode, LinearLayout llDegree, LinearLayout llRoot, TextView tvDealLightSpot, TextView tvDealTitle, AppCompatTextView tvDegree, TextView tvPraiseNum, TextView tvPrompt, TextView tvReply, TextView tvUserName, UgcEditText uetContent, UgcEditText uetOriginalContent, AvatarWidget userAvatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDealPic = ivDealPic;
    this.ivDegree = ivDegree;
    this.ivQRCode = ivQRCode;
    this.llDegree = llDegree;
    this.llRoot = llRoot;
    this.tvDealLightSpot = tvDealLightSpot;
    this.tvDealTitle = tvDealTitle;
    this.tvDegree = tvDegree;
    this.tvPraiseNum = tvPraiseNum;
    this.tvPrompt = tvPrompt;
    this.tvReply = tvReply;
    this.tvUserName = tvUserName;
    this.uetContent = uetContent;
    this.uetOriginalContent = uetOriginalContent;
    this.userAvatar = userAvatar;
  }

  @NonNull
  public static LayoutCaptureDealCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCaptureDealCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root, attaching it only if attachToRoot is true; the cast trusts
    // that the layout id maps to a subclass of this type.
    return (LayoutCaptureDealCommentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_capture_deal_comment, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCaptureDealCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the three-argument form, so the default component still applies; the view has
    // no parent and is not attached.
    return inflate(inflater, null, false);
  }

  public static LayoutCaptureDealCommentBinding bind(@NonNull View view) {
    // Builds the binding for a view already inflated from this layout, using the default
    // component.
    return (LayoutCaptureDealCommentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_capture_deal_comment);
  }
}
