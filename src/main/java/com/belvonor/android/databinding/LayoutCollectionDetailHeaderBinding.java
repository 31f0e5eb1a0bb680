/*
 * Gives typed access to the fifteen required child views of a ConstraintLayout-rooted collection
 * header, built only through bind on an already inflated view. bind looks each child up by
 * resource id in a fixed order and jumps out of a labeled block at the first miss. It then turns
 * that id's resource name into a NullPointerException. Only when every lookup succeeds does it
 * call the private constructor, which stores the views as final fields, and getRoot returns the
 * same root that bind cast.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

public final class LayoutCollectionDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundMask;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final LinearLayout expiredShow;

  @NonNull
  public final TextView follow;

  @NonNull
  public final AppCompatImageView imgEdit;

  /**
   * Filled from the view with id ll, not one named after this field.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final View rightGap;

  @NonNull
  public final Switch switchShow;

  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Filled from the view with id tv_content_num.
   */
  @NonNull
  public final TextView contentNumText;

  @NonNull
  public final AppCompatTextView desText;

  @NonNull
  public final TextView titleText;

  /**
   * Filled from the view with id user_icon.
   */
  @NonNull
  public final AvatarWidget userAvatar;

  @NonNull
  public final LinearLayout userLayout;

  @NonNull
  public final TextView userName;

  private LayoutCollectionDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundMask, @NonNull ImageView backgroundView,
      @NonNull LinearLayout expiredShow, @NonNull TextView follow,
      @NonNull AppCompatImageView imgEdit, @NonNull LinearLayout llContainer,
      @NonNull View rightGap, @NonNull Switch switchShow, @NonNull ConstraintLayout titleLayout,
      @NonNull TextView contentNumText, @NonNull AppCompatTextView desText,
      @NonNull TextView titleText, @NonNull AvatarWidget userAvatar,
      @NonNull LinearLayout userLayout, @NonNull TextView userName) {
    this.rootView = rootView;
    this.backgroundMask = backgroundMask;
    this.backgroundView = backgroundView;
    this.expiredShow = expiredShow;
    this.follow = follow;
    this.imgEdit = imgEdit;
    this.llContainer = llContainer;
    this.rightGap = rightGap;
    this.switchShow = switchShow;
    this.titleLayout = titleLayout;
    this.contentNumText = contentNumText;
    this.desText = desText;
    this.titleText = titleText;
    this.userAvatar = userAvatar;
    this.userLayout = userLayout;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be a ConstraintLayout; otherwise the cast in the final return throws
   * ClassCastException, but only after every child lookup has succeeded.
   */
  @NonNull
  public static LayoutCollectionDetailHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required child view that is missing.
    int id;
    missingId: {
      // findChildViewById searches below rootView rather than rootView itself. id is set before
      // each lookup so that the throw below names the lookup that failed.
      id = R.id.background_mask;
      ImageView backgroundMask = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMask == null) {
        // Skips the remaining lookups and the return; execution resumes after the block with id
        // still equal to R.id.background_mask.
        break missingId;
      }

      id = R.id.background_view;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.expired_show;
      LinearLayout expiredShow = ViewBindings.findChildViewById(rootView, id);
      if (expiredShow == null) {
        break missingId;
      }

      id = R.id.follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.img_edit;
      AppCompatImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.right_gap;
      View rightGap = ViewBindings.findChildViewById(rootView, id);
      if (rightGap == null) {
        break missingId;
      }

      id = R.id.switch_show;
      Switch switchShow = ViewBindings.findChildViewById(rootView, id);
      if (switchShow == null) {
        break missingId;
      }

      // Lookup order matters only when several views are missing: the first one in this sequence
      // is the one reported.
      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_content_num;
      TextView contentNumText = ViewBindings.findChildViewById(rootView, id);
      if (contentNumText == null) {
        break missingId;
      }

      id = R.id.txt_des;
      AppCompatTextView desText = ViewBindings.findChildViewById(rootView, id);
      if (desText == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.user_icon;
      AvatarWidget userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_layout;
      LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view, so each field is non-null as
      // annotated.
      return new LayoutCollectionDetailHeaderBinding((ConstraintLayout) rootView, backgroundMask,
          backgroundView, expiredShow, follow, imgEdit, llContainer, rightGap, switchShow,
          titleLayout, contentNumText, desText, titleText, userAvatar, userLayout, userName);
    }
    // For example, if txt_des were absent, id would hold R.id.txt_des and the message would end
    // with that id's full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
