/*
 * Binds a LinearLayout-rooted layout holding a horizontal recycler and a collection text view.
 * Either inflate overload leads to bind on the freshly inflated root. bind looks up recycle_view,
 * then txt_collection, and throws a NullPointerException naming the first id not found.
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

import com.mb.library.ui.widget.CustomHorizontalRecyclerView;

import uk.co.com.belvonor.android.R;

public final class LayoutCommentMeasureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomHorizontalRecyclerView recycleView;

  @NonNull
  public final TextView collectionText;

  private LayoutCommentMeasureBinding(@NonNull LinearLayout rootView,
      @NonNull CustomHorizontalRecyclerView recycleView, @NonNull TextView collectionText) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.collectionText = collectionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root is
    // returned without them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent needs a non-null parent. The view is added after inflation so that root is
    // the inflated layout, not the parent.
    View root = inflater.inflate(R.layout.layout_comment_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentMeasureBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.recycle_view;
      CustomHorizontalRecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // Checked only after recycle_view was found, so when both are missing the message names
      // recycle_view.
      id = R.id.txt_collection;
      TextView collectionText = ViewBindings.findChildViewById(rootView, id);
      if (collectionText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new LayoutCommentMeasureBinding((LinearLayout) rootView, recycleView, collectionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
