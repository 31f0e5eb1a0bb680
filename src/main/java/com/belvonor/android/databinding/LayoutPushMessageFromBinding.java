/*
 * View binding for a LinearLayout holding two TextViews. bind looks both up by id, category name
 * first, then source, and throws a NullPointerException naming the first one that is missing.
 * There is no inflate method, so callers supply an already-inflated view.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class LayoutPushMessageFromBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCategoryName;

  @NonNull
  public final TextView txtPushFrom;

  private LayoutPushMessageFromBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtCategoryName, @NonNull TextView txtPushFrom) {
    this.rootView = rootView;
    this.txtCategoryName = txtCategoryName;
    this.txtPushFrom = txtPushFrom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPushMessageFromBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so the break leaves it naming the TextView that was not
    // found.
    missingId: {
      id = R.id.txt_category_name;
      TextView txtCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoryName == null) {
        break missingId;
      }

      id = R.id.txt_push_from;
      // Searched among the root's descendants; reached only if the category name view was found.
      TextView txtPushFrom = ViewBindings.findChildViewById(rootView, id);
      if (txtPushFrom == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutPushMessageFromBinding((LinearLayout) rootView, txtCategoryName, txtPushFrom);
    }
    // For example, if only txt_push_from is missing, id holds R.id.txt_push_from here and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
