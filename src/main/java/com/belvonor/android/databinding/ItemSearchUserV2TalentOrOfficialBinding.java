/*
 * Holds the five views of a user row: an avatar widget, name, category and count texts, and a
 * follow widget. It offers inflate and bind factories for the row. The plain overloads supply the
 * library's default binding component. They forward to the deprecated four-argument inflate, which
 * inflates this layout through inflateInternal.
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

public abstract class ItemSearchUserV2TalentOrOfficialBinding extends ViewDataBinding {
  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget userInfoView;

  @NonNull
  public final android.widget.TextView nameText;

  @NonNull
  public final android.widget.TextView tvTalentCategory;

  @NonNull
  public final android.widget.TextView userCounts;

  @NonNull
  public final com.mb.library.ui.widget.user.view.UserFollowWidget userFollowBtn;

  /**
   * Stores the views in the order the subclass passes them. nameText and tvTalentCategory are both
   * TextViews, so swapping them at the call site would still compile but show each text in the
   * other's place.
   */
  protected ItemSearchUserV2TalentOrOfficialBinding(Object _bindingComponent, View _root, int _localFieldCount, com.mb.library.ui.widget.user.view.AvatarWidget userInfoView, android.widget.TextView nameText, android.widget.TextView tvTalentCategory, android.widget.TextView userCounts, com.mb.library.ui.widget.user.view.UserFollowWidget userFollowBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userInfoView = userInfoView;
    this.nameText = nameText;
    this.tvTalentCategory = tvTalentCategory;
    this.userCounts = userCounts;
    this.userFollowBtn = userFollowBtn;
  }

  @NonNull
  public static ItemSearchUserV2TalentOrOfficialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchUserV2TalentOrOfficialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters to the row; the row is added to root only when attachToRoot
    // is true.
    return (ItemSearchUserV2TalentOrOfficialBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_search_user_v2_talent_or_official, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchUserV2TalentOrOfficialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no layout parameters until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  public static ItemSearchUserV2TalentOrOfficialBinding bind(@NonNull View view) {
    // Binds to a view that already holds this layout, using the default component.
    return (ItemSearchUserV2TalentOrOfficialBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_search_user_v2_talent_or_official);
  }
}
