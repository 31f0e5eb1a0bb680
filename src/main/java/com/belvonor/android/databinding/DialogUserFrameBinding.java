/*
 * Gives typed access to the ten child views of the dialog_user_frame layout. inflate builds the
 * view tree and passes its root to bind. bind looks up each required child by id, then hands root
 * and children to the private constructor. If the first missing id is hit, bind throws a
 * NullPointerException that names it. A tree that is already inflated can go straight to bind.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.user.UserLevelUpBgView;

import uk.co.com.belvonor.android.R;

/**
 * A view binding class for the layouts.
 *
 * <p>Provides access to the view IDs defined in the layout(s) of this type to allow you to
 * refer to views directly in your code.</p>
 */
public final class DialogUserFrameBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which reports it as this binding's root view.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView btnSetFrame;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final UserLevelUpBgView imageLevel;

  @NonNull
  public final ImageView imgAnniversary;

  @NonNull
  public final ImageView kolIcon;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final TextView txtUserFrameTime;

  @NonNull
  public final TextView txtUserFrameTitle;

  @NonNull
  public final RelativeLayout userIcon;

  /**
   * Private, so instances come only from bind, after every argument has been found and checked for
   * null.
   */
  private DialogUserFrameBinding(@NonNull RelativeLayout rootLayout, @NonNull CircleImageView avatar,
      @NonNull TextView btnSetFrame, @NonNull ImageView imageClose,
      @NonNull UserLevelUpBgView imageLevel, @NonNull ImageView imgAnniversary,
      @NonNull ImageView kolIcon, @NonNull RelativeLayout layoutContent,
      @NonNull TextView txtUserFrameTime, @NonNull TextView txtUserFrameTitle,
      @NonNull RelativeLayout userIcon) {
    this.rootLayout = rootLayout;
    this.avatar = avatar;
    this.btnSetFrame = btnSetFrame;
    this.imageClose = imageClose;
    this.imageLevel = imageLevel;
    this.imgAnniversary = imgAnniversary;
    this.kolIcon = kolIcon;
    this.layoutContent = layoutContent;
    this.txtUserFrameTime = txtUserFrameTime;
    this.txtUserFrameTitle = txtUserFrameTitle;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static DialogUserFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root rather than the
    // parent. Any attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_user_frame, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserFrameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Any failed lookup leaves this labeled block with id still holding the id that was missing.
    // When every lookup succeeds, the method returns from inside the block, so the code after it
    // runs only on failure.
    missingId: {
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_set_frame;
      TextView btnSetFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnSetFrame == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.image_level;
      UserLevelUpBgView imageLevel = ViewBindings.findChildViewById(rootView, id);
      if (imageLevel == null) {
        break missingId;
      }

      id = R.id.img_anniversary;
      ImageView imgAnniversary = ViewBindings.findChildViewById(rootView, id);
      if (imgAnniversary == null) {
        break missingId;
      }

      id = R.id.kol_icon;
      ImageView kolIcon = ViewBindings.findChildViewById(rootView, id);
      if (kolIcon == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.txt_user_frame_time;
      TextView txtUserFrameTime = ViewBindings.findChildViewById(rootView, id);
      if (txtUserFrameTime == null) {
        break missingId;
      }

      id = R.id.txt_user_frame_title;
      TextView txtUserFrameTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtUserFrameTitle == null) {
        break missingId;
      }

      id = R.id.user_icon;
      RelativeLayout userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other root type fails here with a
      // ClassCastException.
      return new DialogUserFrameBinding((RelativeLayout) rootView, avatar, btnSetFrame,
          imageClose, imageLevel, imgAnniversary, kolIcon, layoutContent, txtUserFrameTime,
          txtUserFrameTitle, userIcon);
    }
    // getResourceName turns the numeric id into its resource name, for example
    // package:id/btn_set_frame when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in field order, so only the first missing id is reported even if several are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
