/*
 * View binding for a layout whose root is a UserNameInfoContainer holding a level container, a
 * CircleImageView and two TextViews. bind looks up the four children in a fixed order and reuses
 * the root as the nameInfoContainer field. If a required child is absent, the lookup stops and
 * throws a NullPointerException naming the missing id. There is no inflate method, so callers pass
 * a view they have already inflated.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.user.view.UserNameInfoContainer;

import uk.co.com.belvonor.android.R;

public final class LayoutPostUserBinding implements ViewBinding {
  @NonNull
  private final UserNameInfoContainer rootView;

  @NonNull
  public final LinearLayout levelContainer;

  /**
   * Same object as rootView; the root is this container.
   */
  @NonNull
  public final UserNameInfoContainer nameInfoContainer;

  @NonNull
  public final CircleImageView userIcon;

  @NonNull
  public final TextView userLevel;

  @NonNull
  public final TextView userName;

  private LayoutPostUserBinding(@NonNull UserNameInfoContainer rootView,
      @NonNull LinearLayout levelContainer, @NonNull UserNameInfoContainer nameInfoContainer,
      @NonNull CircleImageView userIcon, @NonNull TextView userLevel, @NonNull TextView userName) {
    this.rootView = rootView;
    this.levelContainer = levelContainer;
    this.nameInfoContainer = nameInfoContainer;
    this.userIcon = userIcon;
    this.userLevel = userLevel;
    this.userName = userName;
  }

  @Override
  @NonNull
  public UserNameInfoContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostUserBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup, so a break leaves it holding the id of the child that was
    // not found.
    missingId: {
      id = R.id.ll_level_container;
      LinearLayout levelContainer = ViewBindings.findChildViewById(rootView, id);
      if (levelContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a UserNameInfoContainer; reached only after
      // the level container is found.
      UserNameInfoContainer nameInfoContainer = (UserNameInfoContainer) rootView;

      // Found by id among the root's descendants and typed through the generic return of
      // findChildViewById, so a view of another class under this id fails with a
      // ClassCastException here.
      id = R.id.user_icon;
      CircleImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_level;
      TextView userLevel = ViewBindings.findChildViewById(rootView, id);
      if (userLevel == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new LayoutPostUserBinding((UserNameInfoContainer) rootView, levelContainer,
          nameInfoContainer, userIcon, userLevel, userName);
    }
    // For example, if user_level is absent, id is R.id.user_level when the block exits, and its
    // resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
