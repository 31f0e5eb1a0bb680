/*
 * Binds the item_topic_prize layout: a LinearLayout root holding a prize text, an avatar widget
 * and an included user-info block that gets its own nested binding. Inflation goes through bind,
 * which looks up each required child in order and fails fast on the first one absent. A binding is
 * therefore built only once all three looked-up children were found.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of item_topic_prize: a winner on the topic page and the first prize won.
 */
public final class ItemTopicPrizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView prizeText;

  @NonNull
  public final AvatarWidget userIcon;

  /**
   * Nested binding for the included user_info view, created in bind from the child found under
   * that id.
   */
  @NonNull
  public final LayoutPrizeUserInfoBinding userInfo;

  private ItemTopicPrizeBinding(@NonNull LinearLayout rootView, @NonNull TextView prizeText, @NonNull AvatarWidget userIcon, @NonNull LayoutPrizeUserInfoBinding userInfo) {
    this.rootView = rootView;
    this.prizeText = prizeText;
    this.userIcon = userIcon;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_topic_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicPrizeBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break out of missingId it names the absent
    // view. For example, if prize_text and user_icon exist but user_info does not, id equals
    // R.id.user_info when the block exits.
    int id;
    missingId: {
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
      LayoutPrizeUserInfoBinding binding_userInfo = LayoutPrizeUserInfoBinding.bind(userInfo);

      return new ItemTopicPrizeBinding((LinearLayout) rootView, prizeText, userIcon, binding_userInfo);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // in something like :id/user_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
