/*
 * Wraps the comment_item_extra layout, a LinearLayout root holding three label TextViews, in a
 * view binding. Both inflate overloads inflate the layout unattached and pass it to bind. bind
 * looks up each label by id and builds the binding only when all three are found. Otherwise it
 * throws with the resource name of the id that was missing.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class CommentItemExtraBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvBoughtLabel;

  @NonNull
  public final android.widget.TextView tvComplainFixLabel;

  @NonNull
  public final android.widget.TextView tvRewardLabel;

  private CommentItemExtraBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvBoughtLabel, @NonNull android.widget.TextView tvComplainFixLabel, @NonNull android.widget.TextView tvRewardLabel) {
    this.rootView = rootView;
    this.tvBoughtLabel = tvBoughtLabel;
    this.tvComplainFixLabel = tvComplainFixLabel;
    this.tvRewardLabel = tvRewardLabel;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentItemExtraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentItemExtraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that bind receives the layout's own root. Attaching
    // happens afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.comment_item_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentItemExtraBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so breaking out leaves id naming the view that was not found.
    // Lookups stop at the first miss, in the order bought, complain-fix, reward.
    missingId: {
      id = R.id.tv_bought_label;
      android.widget.TextView tvBoughtLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBoughtLabel == null) {
        break missingId;
      }

      id = R.id.tv_complain_fix_label;
      android.widget.TextView tvComplainFixLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvComplainFixLabel == null) {
        break missingId;
      }

      id = R.id.tv_reward_label;
      android.widget.TextView tvRewardLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast fails.
      return new CommentItemExtraBinding((android.widget.LinearLayout) rootView, tvBoughtLabel, tvComplainFixLabel, tvRewardLabel);
    }
    // Example: if tv_complain_fix_label is absent, id still holds that id here and its full
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
