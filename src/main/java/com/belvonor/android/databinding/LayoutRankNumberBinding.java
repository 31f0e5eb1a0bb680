/*
 * View binding for a FrameLayout that holds one TextView, txtRank. inflate builds the view from
 * the layout resource and hands it to bind. bind finds txtRank under the root, or throws a
 * NullPointerException naming the missing id.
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

public final class LayoutRankNumberBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.TextView txtRank;

  private LayoutRankNumberBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.TextView txtRank) {
    this.rootView = rootView;
    this.txtRank = txtRank;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRankNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRankNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent to get layout params, then attaches with addView only when asked; a
    // null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.layout_rank_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRankNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txt_rank;
      android.widget.TextView txtRank = ViewBindings.findChildViewById(rootView, id);
      if (txtRank == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new LayoutRankNumberBinding((android.widget.FrameLayout) rootView, txtRank);
    }
    // Converts the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
