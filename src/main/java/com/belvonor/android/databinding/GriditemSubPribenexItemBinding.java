/*
 * Declares typed fields for the named views in a grid item card: image, selection marker and
 * indicator, tag, view count, buy row with pay icon, mark and check icons, description, user
 * avatar and name, and the like control. A concrete subclass fills these from the inflated tree
 * and passes them to the constructor. The static inflate methods hand creation to the data-binding
 * runtime, which chooses the binding class for the layout id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

public abstract class GriditemSubPribenexItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buyRl;

  @NonNull
  public final ImageView itemCheck;

  @NonNull
  public final ImageView itemMark;

  @NonNull
  public final TextView itemTagInfo;

  @NonNull
  public final RelativeLayout layoutUser;

  @NonNull
  public final ConstraintLayout pribeNexItemContent;

  @NonNull
  public final TextView pribenexDescription;

  @NonNull
  public final FixedAspectRatioImageView pribenexImg;

  /**
   * The item's root view; the other fields are its descendants.
   */
  @NonNull
  public final CardView rootCardView;

  @NonNull
  public final CheckedTextView pribenexLike;

  @NonNull
  public final LinearLayout pribenexLikeLayout;

  /**
   * Typed only as View, so callers get no subtype methods on it without a cast.
   */
  @NonNull
  public final View pribenexSelect;

  @NonNull
  public final AppCompatTextView numberOfViews;

  @NonNull
  public final TextView picPayIcon;

  @NonNull
  public final ImageView selectIndicator;

  @NonNull
  public final AvatarWidget userIcon;

  @NonNull
  public final TextView userName;

  /**
   * Arguments arrive in the order the subclass passes them; _localFieldCount is the number of
   * observed fields and goes to ViewDataBinding unchanged.
   */
  protected GriditemSubPribenexItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buyRl, ImageView itemCheck, ImageView itemMark, TextView itemTagInfo,
      RelativeLayout layoutUser, ConstraintLayout pribeNexItemContent, TextView pribenexDescription,
      FixedAspectRatioImageView pribenexImg, CardView rootCardView, CheckedTextView pribenexLike,
      LinearLayout pribenexLikeLayout, View pribenexSelect, AppCompatTextView numberOfViews,
      TextView picPayIcon, ImageView selectIndicator, AvatarWidget userIcon, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyRl = buyRl;
    this.itemCheck = itemCheck;
    this.itemMark = itemMark;
    this.itemTagInfo = itemTagInfo;
    this.layoutUser = layoutUser;
    this.pribeNexItemContent = pribeNexItemContent;
    this.pribenexDescription = pribenexDescription;
    this.pribenexImg = pribenexImg;
    this.rootCardView = rootCardView;
    this.pribenexLike = pribenexLike;
    this.pribenexLikeLayout = pribenexLikeLayout;
    this.pribenexSelect = pribenexSelect;
    this.numberOfViews = numberOfViews;
    this.picPayIcon = picPayIcon;
    this.selectIndicator = selectIndicator;
    this.userIcon = userIcon;
    this.userName = userName;
  }

  /**
   * Uses the app-wide default component, which is null unless one was set through DataBindingUtil.
   */
  @NonNull
  public static GriditemSubPribenexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GriditemSubPribenexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; with attachToRoot true and a
    // non-null root the view is added to root.
    return ViewDataBinding.<GriditemSubPribenexItemBinding>inflateInternal(inflater, R.layout.griditem_sub_pribenex_item, root, attachToRoot, component);
  }
}
