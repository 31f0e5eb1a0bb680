/*
 * Holds the five views of a user result row: avatar, name, level, counts and follow button, where
 * the avatar and the button are custom widgets. Inflation ends in a deprecated overload that takes
 * the binding component, and the plain overloads supply the library's default one.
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

public abstract class ItemSearchUserV2ResultBinding extends ViewDataBinding {
  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget userAvatar;

  @NonNull
  public final android.widget.TextView userName;

  @NonNull
  public final android.widget.TextView userLevel;

  @NonNull
  public final android.widget.TextView userCounts;

  @NonNull
  public final com.mb.library.ui.widget.user.view.UserFollowWidget userFollowBtn;

  /**
   * Receives views already found and cast by the subclass; the fields keep them for the life of
   * the binding.
   */
  protected ItemSearchUserV2ResultBinding(Object _bindingComponent, View _root, int _localFieldCount, com.mb.library.ui.widget.user.view.AvatarWidget userAvatar, android.widget.TextView userName, android.widget.TextView userLevel, android.widget.TextView userCounts, com.mb.library.ui.widget.user.view.UserFollowWidget userFollowBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.userLevel = userLevel;
    this.userCounts = userCounts;
    this.userFollowBtn = userFollowBtn;
  }

  @NonNull
  public static ItemSearchUserV2ResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchUserV2ResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root lends its layout parameters to the row; the row is added to root only when attachToRoot
    // is true.
    return (ItemSearchUserV2ResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_search_user_v2_result, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchUserV2ResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains through the three-argument overload, which adds the default component, so every
    // inflate ends in the deprecated four-argument version.
    return inflate(inflater, null, false);
  }

  public static ItemSearchUserV2ResultBinding bind(@NonNull View view) {
    // Unlike inflate, this binds with the default component directly rather than through a
    // deprecated overload.
    return (ItemSearchUserV2ResultBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_search_user_v2_result);
  }
}
