/*
 * Plain view-binding holder for layout_sp_section_title, whose root is a LinearLayout holding
 * seven text views and one nested LinearLayout. inflate creates the layout without attaching it,
 * adds it to the parent only on request, and then calls bind. bind looks up each required id in a
 * fixed order and builds the holder once all eight are found. The first missing id stops the
 * lookups and raises an exception that names it.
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

public final class LayoutSpSectionTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filterCategory;

  @NonNull
  public final LinearLayout relatePostTitle;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvFilterCategory;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView viewAllRelatePost;

  private LayoutSpSectionTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView filterCategory, @NonNull LinearLayout relatePostTitle,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull TextView titleTv,
      @NonNull TextView tvFilterCategory, @NonNull TextView txtTitle,
      @NonNull TextView viewAllRelatePost) {
    this.rootView = rootView;
    this.filterCategory = filterCategory;
    this.relatePostTitle = relatePostTitle;
    this.subTitle = subTitle;
    this.title = title;
    this.titleTv = titleTv;
    this.tvFilterCategory = tvFilterCategory;
    this.txtTitle = txtTitle;
    this.viewAllRelatePost = viewAllRelatePost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, cast from View.
    return rootView;
  }

  @NonNull
  public static LayoutSpSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterward still returns the layout's own root;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_sp_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpSectionTitleBinding bind(@NonNull View rootView) {
    // Holds the id most recently looked up, so after a break it names the view that was missing.
    int id;
    // A labelled block lets each failed lookup jump straight to the shared error below, skipping
    // the constructor.
    missingId: {
      id = R.id.filter_category;
      // findChildViewById searches the root's descendants, not the root itself.
      TextView filterCategory = ViewBindings.findChildViewById(rootView, id);
      if (filterCategory == null) {
        break missingId;
      }

      id = R.id.relate_post_title;
      LinearLayout relatePostTitle = ViewBindings.findChildViewById(rootView, id);
      if (relatePostTitle == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_filter_category;
      TextView tvFilterCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterCategory == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view_all_relate_post;
      TextView viewAllRelatePost = ViewBindings.findChildViewById(rootView, id);
      if (viewAllRelatePost == null) {
        break missingId;
      }

      return new LayoutSpSectionTitleBinding((LinearLayout) rootView, filterCategory,
          relatePostTitle, subTitle, title, titleTv, tvFilterCategory, txtTitle, viewAllRelatePost);
    }
    // For example, if title is absent, id still holds R.id.title, and getResourceName gives its
    // package:id/title form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
