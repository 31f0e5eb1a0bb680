/*
 * View binding for a LinearLayout holding a TagCloudLinkView and two TextViews. bind looks up the
 * tag view first, then the two titles, and throws a NullPointerException naming the first one that
 * is absent. There is no inflate method, so callers supply an already-inflated view.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ns.developer.tagview.widget.TagCloudLinkView;

import uk.co.com.belvonor.android.R;

public final class LayoutRuleHotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.tagview_hot.
   */
  @NonNull
  public final TagCloudLinkView tagViewHot;

  @NonNull
  public final TextView txtTitle1;

  @NonNull
  public final TextView txtTitle2;

  private LayoutRuleHotBinding(@NonNull LinearLayout rootView,
      @NonNull TagCloudLinkView tagViewHot, @NonNull TextView txtTitle1,
      @NonNull TextView txtTitle2) {
    this.rootView = rootView;
    this.tagViewHot = tagViewHot;
    this.txtTitle1 = txtTitle1;
    this.txtTitle2 = txtTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRuleHotBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it identifies the view that was not found.
    missingId: {
      id = R.id.tagview_hot;
      // findChildViewById is generic, so the result is cast to TagCloudLinkView; a view of another
      // class under this id fails with a ClassCastException.
      TagCloudLinkView tagViewHot = ViewBindings.findChildViewById(rootView, id);
      if (tagViewHot == null) {
        break missingId;
      }

      id = R.id.txt_title_1;
      TextView txtTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle1 == null) {
        break missingId;
      }

      id = R.id.txt_title_2;
      TextView txtTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutRuleHotBinding((LinearLayout) rootView, tagViewHot, txtTitle1, txtTitle2);
    }
    // For example, if txt_title_1 is missing, id holds R.id.txt_title_1 and that resource name
    // appears in the message; txt_title_2 is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
