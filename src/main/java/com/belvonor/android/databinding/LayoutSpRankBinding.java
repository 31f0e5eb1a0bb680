/*
 * Wraps the rank layout, a FrameLayout root with one TextView for the rank. The no-parent inflate
 * returns the view detached; the other overload inflates it against a parent and attaches it on
 * request. Both end in bind, which requires the TextView.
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

public final class LayoutSpRankBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.TextView tvRank;

  private LayoutSpRankBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.TextView tvRank) {
    this.rootView = rootView;
    this.tvRank = tvRank;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpRankBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's layout params for the root; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.layout_sp_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpRankBinding bind(@NonNull View rootView) {
    int id;
    // If tv_rank is absent, the break leaves id at R.id.tv_rank for the message below.
    missingId: {
      id = R.id.tv_rank;
      android.widget.TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new LayoutSpRankBinding((android.widget.FrameLayout) rootView, tvRank);
    }
    // getResourceName turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
