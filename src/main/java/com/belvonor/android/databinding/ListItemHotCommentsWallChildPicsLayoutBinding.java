/*
 * Holds the three picture ImageViews of a hot comments wall entry under a LinearLayout root. It
 * can be inflated on its own or bound onto an existing view. The hot comments wall item binding
 * keeps two instances of this type, one for the comment's pictures and one for the reply's.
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

public final class ListItemHotCommentsWallChildPicsLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * These three fields map, in order, to comment_pic_1, comment_pic_2 and comment_pic_3.
   */
  @NonNull
  public final android.widget.ImageView commentPic1;

  @NonNull
  public final android.widget.ImageView commentPic2;

  @NonNull
  public final android.widget.ImageView commentPic3;

  private ListItemHotCommentsWallChildPicsLayoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView commentPic1, @NonNull android.widget.ImageView commentPic2, @NonNull android.widget.ImageView commentPic3) {
    this.rootView = rootView;
    this.commentPic1 = commentPic1;
    this.commentPic2 = commentPic2;
    this.commentPic3 = commentPic3;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHotCommentsWallChildPicsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHotCommentsWallChildPicsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so the parent can still shape its LayoutParams. It is added
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_hot_comments_wall_child_pics_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHotCommentsWallChildPicsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // All three pictures are required. A layout with only two, for example one without
    // comment_pic_3, fails at the third lookup, and the message names comment_pic_3.
    missingId: {
      id = R.id.comment_pic_1;
      android.widget.ImageView commentPic1 = ViewBindings.findChildViewById(rootView, id);
      if (commentPic1 == null) {
        break missingId;
      }

      id = R.id.comment_pic_2;
      android.widget.ImageView commentPic2 = ViewBindings.findChildViewById(rootView, id);
      if (commentPic2 == null) {
        break missingId;
      }

      id = R.id.comment_pic_3;
      android.widget.ImageView commentPic3 = ViewBindings.findChildViewById(rootView, id);
      if (commentPic3 == null) {
        break missingId;
      }

      // This cast requires the root element to be a LinearLayout.
      return new ListItemHotCommentsWallChildPicsLayoutBinding((android.widget.LinearLayout) rootView, commentPic1, commentPic2, commentPic3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
