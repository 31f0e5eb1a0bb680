/*
 * Wraps pribenex_recycler_layout: a back ImageView, a post TextView, a title TextView, a
 * LinearLayout top bar and an included refresh list, all under a LinearLayout root. inflate builds
 * the tree and calls bind. bind checks each ID in order and binds the included refresh view into
 * its own PtrToRefreshRecycler5Binding partway through. A failed lookup at either level throws, so
 * a returned binding always has every view.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import uk.co.com.belvonor.android.R;

/**
 * Holds the views of pribenex_recycler_layout: a post list with a title bar and a post button.
 */
public final class PribenexRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnPost;

  /**
   * A nested binding whose root is the view with ID refresh_layout; the list views are reached
   * through its own fields.
   */
  @NonNull
  public final PtrToRefreshRecycler5Binding refreshLayout;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvTitle;

  private PribenexRecyclerLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView btnPost, @NonNull PtrToRefreshRecycler5Binding refreshLayout, @NonNull LinearLayout topBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnPost = btnPost;
    this.refreshLayout = refreshLayout;
    this.topBar = topBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. With attachToParent true a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.pribenex_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexRecyclerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The order is btn_back, btn_post, refresh_layout, top_bar, tv_title, and id records the ID
    // under test for the message if a lookup returns null.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_post;
      TextView btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      View refreshLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayoutView == null) {
        break missingId;
      }
      // The nested bind runs before top_bar and tv_title are checked. If the included layout lacks
      // one of its own views, that binding throws first and a missing top_bar is never reported.
      PtrToRefreshRecycler5Binding refreshLayout = PtrToRefreshRecycler5Binding.bind(refreshLayoutView);

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Needs the layout root to be a LinearLayout for the cast.
      return new PribenexRecyclerLayoutBinding((LinearLayout) rootView, btnBack, btnPost, refreshLayout, topBar, tvTitle);
    }
    // Reports only the first of the five IDs here that was not found, by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
