/*
 * Binds a detail item row whose root LinearLayout carries four required TextViews: a filter
 * category, a title, a sub-title and a view-all link. bind checks each id in turn. It either
 * returns a binding holding all of them or throws naming the first one missing.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class SpDetailItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView filterCategory;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView viewAllRelatePost;

  private SpDetailItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView filterCategory,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull TextView viewAllRelatePost) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.filterCategory = filterCategory;
    this.subTitle = subTitle;
    this.title = title;
    this.viewAllRelatePost = viewAllRelatePost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpDetailItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentLayout is the root itself, not a child, so contentLayout and getRoot() return the
      // same object. The cast runs before any lookup, so a root that isn't a LinearLayout fails
      // with ClassCastException rather than the missing-id error.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tv_filter_category;
      TextView filterCategory = ViewBindings.findChildViewById(rootView, id);
      if (filterCategory == null) {
        break missingId;
      }

      id = R.id.txt_sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_all_relate_post;
      TextView viewAllRelatePost = ViewBindings.findChildViewById(rootView, id);
      if (viewAllRelatePost == null) {
        break missingId;
      }

      return new SpDetailItemLayoutBinding((LinearLayout) rootView, contentLayout, filterCategory,
          subTitle, title, viewAllRelatePost);
    }
    // Reached only through a break, when id still names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
