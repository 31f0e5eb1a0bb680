/*
 * Binds a name text view and a price text view under a WrapParentLayout root, taking an already
 * inflated view.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.layout.WrapParentLayout;

import uk.co.com.belvonor.android.R;

public final class LayoutCommentSpTobuyBinding implements ViewBinding {
  @NonNull
  private final WrapParentLayout rootView;

  @NonNull
  public final TextView spName;

  @NonNull
  public final TextView spPrice;

  private LayoutCommentSpTobuyBinding(@NonNull WrapParentLayout rootView,
      @NonNull TextView spName, @NonNull TextView spPrice) {
    this.rootView = rootView;
    this.spName = spName;
    this.spPrice = spPrice;
  }

  @Override
  @NonNull
  public WrapParentLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentSpTobuyBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required child view that is missing.
    int id;
    missingId: {
      // Name is checked before price, so if both are missing only txt_sp_name is reported in the
      // exception.
      id = R.id.txt_sp_name;
      TextView spName = ViewBindings.findChildViewById(rootView, id);
      if (spName == null) {
        break missingId;
      }

      id = R.id.txt_sp_price;
      TextView spPrice = ViewBindings.findChildViewById(rootView, id);
      if (spPrice == null) {
        break missingId;
      }

      // The root must itself be a WrapParentLayout; any other type fails this cast after both
      // lookups succeed.
      return new LayoutCommentSpTobuyBinding((WrapParentLayout) rootView, spName, spPrice);
    }
    // getResourceName turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
