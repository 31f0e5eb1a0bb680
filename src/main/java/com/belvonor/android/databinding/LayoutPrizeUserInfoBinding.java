/*
 * View binding for a LinearLayout that holds two TextViews, levelText and nameText. inflate builds
 * the view from the layout resource and passes it to bind. bind finds each text view in turn and
 * throws a NullPointerException naming the first id that has no match.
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

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of layout_prize_user_info: a winner's name and level.
 */
public final class LayoutPrizeUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView nameText;

  private LayoutPrizeUserInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView levelText, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.levelText = levelText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrizeUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrizeUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_prize_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrizeUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so after a break it names the missing view; if level_text
    // is absent, the search for name_text never runs.
    missingId: {
      id = R.id.level_text;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Reached only when both views exist; rootView must be a LinearLayout or the cast throws.
      return new LayoutPrizeUserInfoBinding((LinearLayout) rootView, levelText, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
