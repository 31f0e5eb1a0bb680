/*
 * Binds the belvonor_img_comment_preview_layout layout: a FrameLayout root around one
 * UltraViewPager found by the id view_pager. bind is the single place where that child is resolved
 * and the root is cast, and both inflate methods end there.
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

public final class BelvonorImgCommentPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final com.tmall.ultraviewpager.UltraViewPager viewPager;

  private BelvonorImgCommentPreviewLayoutBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.tmall.ultraviewpager.UltraViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BelvonorImgCommentPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BelvonorImgCommentPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params here; attachment, if requested, follows
    // as a separate addView.
    View root = inflater.inflate(R.layout.belvonor_img_comment_preview_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BelvonorImgCommentPreviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_pager;
      // Null when no descendant of rootView carries view_pager, which sends control to the throw
      // below.
      com.tmall.ultraviewpager.UltraViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new BelvonorImgCommentPreviewLayoutBinding((android.widget.FrameLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
