/*
 * Holds a RelativeLayout root and seven required child views found by id. inflate never lets the
 * inflater attach the root; it adds the root to the parent itself when asked, then hands it to
 * bind. bind looks up each child in a fixed order and builds the instance only when all seven are
 * found. A missing view aborts through a labelled block and is reported by its resource name, so
 * the first absent view in that order is the one named.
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

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;

import uk.co.com.belvonor.android.R;

/**
 * Implements ViewBinding directly, with no variables or observers; the views are fixed at
 * construction and never rebound.
 */
public final class UserProfileTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final AvatarWidget avatarView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final UserFollowWidget followButton;

  @NonNull
  public final ImageView extraButton;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final ImageView moreButton;

  /**
   * Private, so instances come only from bind, after every lookup has returned a view.
   */
  private UserProfileTitleLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton, @NonNull AvatarWidget avatarView, @NonNull TextView titleText, @NonNull UserFollowWidget followButton, @NonNull ImageView extraButton, @NonNull ImageView searchButton, @NonNull ImageView moreButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.avatarView = avatarView;
    this.titleText = titleText;
    this.followButton = followButton;
    this.extraButton = extraButton;
    this.searchButton = searchButton;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root afterwards still applies the parent's layout params. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.user_profile_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break the code below knows which view was absent. For
    // example, if title_text is missing, id holds R.id.title_text and the message names it.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      AvatarWidget avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.follow_button;
      UserFollowWidget followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.extra_button;
      ImageView extraButton = ViewBindings.findChildViewById(rootView, id);
      if (extraButton == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new UserProfileTitleLayoutBinding((RelativeLayout) rootView, backButton, avatarView, titleText, followButton, extraButton, searchButton, moreButton);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
