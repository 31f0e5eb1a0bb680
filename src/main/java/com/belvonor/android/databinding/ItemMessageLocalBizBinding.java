/*
 * Binds the item_message_local_biz layout. bind checks nine required children of the LinearLayout
 * root in order and wraps the included time layout in its own LayoutMessageTimeBinding, so the
 * time views are reached through timeLayout rather than as direct fields. inflate creates the tree
 * without attaching it, adds it to the parent when asked, and always finishes in bind, which
 * returns a full binding or throws.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * A local-business card of the activity pushes: name, coupon/voucher/package badges, tags, shares, distance, city and pictures.
 */
public final class ItemMessageLocalBizBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the include with id time_layout; LayoutMessageTimeBinding.bind creates it
   * before any later lookup runs.
   */
  @NonNull
  public final LayoutMessageTimeBinding timeLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivCoupon;

  @NonNull
  public final ImageView ivVoucher;

  @NonNull
  public final ImageView ivPackage;

  @NonNull
  public final TextView tvFeatureTags;

  @NonNull
  public final TextView tvShareNum;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvCityName;

  private ItemMessageLocalBizBinding(@NonNull LinearLayout rootView, @NonNull LayoutMessageTimeBinding timeLayout, @NonNull TextView tvTitle, @NonNull ImageView ivCoupon, @NonNull ImageView ivVoucher, @NonNull ImageView ivPackage, @NonNull TextView tvFeatureTags, @NonNull TextView tvShareNum, @NonNull TextView tvDistance, @NonNull TextView tvCityName) {
    this.rootView = rootView;
    this.timeLayout = timeLayout;
    this.tvTitle = tvTitle;
    this.ivCoupon = ivCoupon;
    this.ivVoucher = ivVoucher;
    this.ivPackage = ivPackage;
    this.tvFeatureTags = tvFeatureTags;
    this.tvShareNum = tvShareNum;
    this.tvDistance = tvDistance;
    this.tvCityName = tvCityName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageLocalBizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageLocalBizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false gives the root the parent's layout params
    // while returning the layout's own root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_message_local_biz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageLocalBizBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first missing view, leaving id set to that
      // view's id. For example, if iv_voucher is absent, tv_title and iv_coupon are found, the
      // fourth check breaks and the exception names iv_voucher.
      id = R.id.time_layout;
      View timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }
      // Any exception from LayoutMessageTimeBinding.bind propagates from this call, before
      // tv_title is looked up.
      LayoutMessageTimeBinding binding_timeLayout = LayoutMessageTimeBinding.bind(timeLayout);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_coupon;
      ImageView ivCoupon = ViewBindings.findChildViewById(rootView, id);
      if (ivCoupon == null) {
        break missingId;
      }

      id = R.id.iv_voucher;
      ImageView ivVoucher = ViewBindings.findChildViewById(rootView, id);
      if (ivVoucher == null) {
        break missingId;
      }

      id = R.id.iv_package;
      ImageView ivPackage = ViewBindings.findChildViewById(rootView, id);
      if (ivPackage == null) {
        break missingId;
      }

      id = R.id.tv_feature_tags;
      TextView tvFeatureTags = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureTags == null) {
        break missingId;
      }

      id = R.id.tv_share_num;
      TextView tvShareNum = ViewBindings.findChildViewById(rootView, id);
      if (tvShareNum == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_city_name;
      TextView tvCityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCityName == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout, and the nested
      // binding is stored in place of the raw included view.
      return new ItemMessageLocalBizBinding((LinearLayout) rootView, binding_timeLayout, tvTitle, ivCoupon, ivVoucher, ivPackage, tvFeatureTags, tvShareNum, tvDistance, tvCityName);
    }
    // getResourceName turns the last id tried into its package-qualified name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
