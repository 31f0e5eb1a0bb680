/*
 * Binds layout item_sp_detail_ugc to final fields by view id without the data binding runtime.
 * inflate creates the view tree and calls bind, which looks up each required id in turn, wraps the
 * post_user subtree in its own binding, and builds the instance only when every lookup succeeds;
 * otherwise it throws, naming the first id not found. The root is held privately and exposed
 * through getRoot.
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

public final class ItemSpDetailUgcBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout llImage;

  @NonNull
  public final android.widget.LinearLayout llImage2;

  /**
   * postUser is a nested binding, so the views of that sub-layout are reached through it.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutPostUserBinding postUser;

  @NonNull
  public final android.widget.TextView tvDesc;

  @NonNull
  public final android.widget.TextView tvPicNum;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.view.View viewDivider;

  /**
   * Private, so instances come only from bind after every required view has been found.
   */
  private ItemSpDetailUgcBinding(@NonNull android.widget.LinearLayout rootView,
      @NonNull android.widget.LinearLayout llImage,
      @NonNull android.widget.LinearLayout llImage2,
      @NonNull com.belvonor.android.databinding.LayoutPostUserBinding postUser,
      @NonNull android.widget.TextView tvDesc,
      @NonNull android.widget.TextView tvPicNum,
      @NonNull android.widget.TextView tvTitle,
      @NonNull android.view.View viewDivider) {
    this.rootView = rootView;
    this.llImage = llImage;
    this.llImage2 = llImage2;
    this.postUser = postUser;
    this.tvDesc = tvDesc;
    this.tvPicNum = tvPicNum;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpDetailUgcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpDetailUgcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root's layout params be computed
    // from that parent.
    View root = inflater.inflate(R.layout.item_sp_detail_ugc, parent, false);
    // The view is added here by hand only when the caller asked for attachment, after inflation
    // has finished.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpDetailUgcBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error after the block can name the view that
    // was missing.
    int id;
    // Every failed lookup breaks out of this labelled block and skips the return at its end.
    missingId: {
      id = R.id.ll_image;
      // findChildViewById searches the descendants of rootView, and the result is cast to the
      // declared type.
      android.widget.LinearLayout llImage = ViewBindings.findChildViewById(rootView, id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.ll_image2;
      android.widget.LinearLayout llImage2 = ViewBindings.findChildViewById(rootView, id);
      if (llImage2 == null) {
        break missingId;
      }

      id = R.id.post_user;
      View postUser = ViewBindings.findChildViewById(rootView, id);
      if (postUser == null) {
        break missingId;
      }
      // The post_user view is passed to its own binding's bind, which looks up that sub-layout's
      // views.
      com.belvonor.android.databinding.LayoutPostUserBinding binding_postUser = com.belvonor.android.databinding.LayoutPostUserBinding.bind(postUser);

      id = R.id.tv_desc;
      android.widget.TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_pic_num;
      android.widget.TextView tvPicNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPicNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      android.view.View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type fails here with
      // ClassCastException.
      return new ItemSpDetailUgcBinding((android.widget.LinearLayout) rootView, llImage, llImage2, binding_postUser, tvDesc, tvPicNum, tvTitle, viewDivider);
    }
    // getResourceName gives the full name, for example one ending in id/tv_title, so the message
    // shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
