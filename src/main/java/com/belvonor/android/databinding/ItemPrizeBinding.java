/*
 * Holds the views of the item_prize layout, rooted in a RelativeLayout, including a nested
 * LayoutPrizeUserInfoBinding for the user info block. The inflate overloads create the layout and
 * pass the root to bind, which resolves six children by id in a fixed order and builds the binding
 * only if every one is present.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of item_prize: a winner of a topic, with counts and the prizes won.
 */
public final class ItemPrizeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView prizeLabel;

  @NonNull
  public final TextView prizeText;

  @NonNull
  public final AvatarWidget userIcon;

  /**
   * Wraps the user_info child, so its inner views are reached through this binding rather than
   * looked up separately.
   */
  @NonNull
  public final LayoutPrizeUserInfoBinding userInfo;

  private ItemPrizeBinding(@NonNull RelativeLayout rootView, @NonNull TextView countText, @NonNull View divider, @NonNull TextView prizeLabel, @NonNull TextView prizeText, @NonNull AvatarWidget userIcon, @NonNull LayoutPrizeUserInfoBinding userInfo) {
    this.rootView = rootView;
    this.countText = countText;
    this.divider = divider;
    this.prizeLabel = prizeLabel;
    this.prizeText = prizeText;
    this.userIcon = userIcon;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false; attaching is done by addView afterwards, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrizeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when the block is left early id names exactly
    // the missing child; checks run in field order and the first absent view wins, e.g. with both
    // divider and prize_text gone, divider is reported.
    missingId: {
      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.prize_label;
      TextView prizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (prizeLabel == null) {
        break missingId;
      }

      id = R.id.prize_text;
      TextView prizeText = ViewBindings.findChildViewById(rootView, id);
      if (prizeText == null) {
        break missingId;
      }

      id = R.id.user_icon;
      AvatarWidget userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_info;
      View userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }
      // The nested layout is bound only after the user_info view is known to exist, so null is
      // never passed to LayoutPrizeUserInfoBinding.bind.
      LayoutPrizeUserInfoBinding binding_userInfo = LayoutPrizeUserInfoBinding.bind(userInfo);

      return new ItemPrizeBinding((RelativeLayout) rootView, countText, divider, prizeLabel, prizeText, userIcon, binding_userInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
