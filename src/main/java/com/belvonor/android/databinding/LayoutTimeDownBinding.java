/*
 * Holds a countdown layout's label, TimeDownView and sale title under a RelativeLayout root, so
 * callers reach the three views through public fields after a single lookup. bind searches
 * countdown_label, countdown_view and tv_sale_title in that order and stops at the first one that
 * is missing.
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

public final class LayoutTimeDownBinding implements ViewBinding {
  @NonNull
  private final android.widget.RelativeLayout rootView;

  @NonNull
  public final android.widget.TextView countdownLabel;

  /**
   * The lookup is generic, so the found view is assigned as this widget type with no explicit
   * cast. A view of another type shows up as a ClassCastException at the assignment in bind.
   */
  @NonNull
  public final com.mb.library.ui.widget.TimeDownView countdownView;

  @NonNull
  public final android.widget.TextView tvSaleTitle;

  private LayoutTimeDownBinding(@NonNull android.widget.RelativeLayout rootView,
      @NonNull android.widget.TextView countdownLabel,
      @NonNull com.mb.library.ui.widget.TimeDownView countdownView,
      @NonNull android.widget.TextView tvSaleTitle) {
    this.rootView = rootView;
    this.countdownLabel = countdownLabel;
    this.countdownView = countdownView;
    this.tvSaleTitle = tvSaleTitle;
  }

  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimeDownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must add getRoot to a container before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimeDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_time_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimeDownBinding bind(@NonNull View rootView) {
    int id;
    // If countdown_view is missing, id has already moved from countdown_label to countdown_view.
    // The message therefore names countdown_view, and tv_sale_title is never searched.
    missingId: {
      id = R.id.countdown_label;
      android.widget.TextView countdownLabel = ViewBindings.findChildViewById(rootView, id);
      if (countdownLabel == null) {
        break missingId;
      }

      id = R.id.countdown_view;
      com.mb.library.ui.widget.TimeDownView countdownView = ViewBindings.findChildViewById(rootView, id);
      if (countdownView == null) {
        break missingId;
      }

      id = R.id.tv_sale_title;
      android.widget.TextView tvSaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleTitle == null) {
        break missingId;
      }

      // This cast assumes the layout's root element is a RelativeLayout.
      return new LayoutTimeDownBinding((android.widget.RelativeLayout) rootView, countdownLabel, countdownView, tvSaleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
