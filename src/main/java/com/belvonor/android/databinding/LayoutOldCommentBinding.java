/*
 * View binding for a LinearLayout holding a TextView, an ElipsisArrowTextView and a plain View.
 * bind looks up the three children in order, and the first one that is absent ends the lookup with
 * a NullPointerException naming its id. It has no inflate method, so callers must supply an
 * already-inflated view.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draleren.expressnews.widget.ElipsisArrowTextView;

import uk.co.com.belvonor.android.R;

public final class LayoutOldCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtOld;

  @NonNull
  public final ElipsisArrowTextView txtResMsg;

  @NonNull
  public final View view;

  private LayoutOldCommentBinding(@NonNull LinearLayout rootView, @NonNull TextView txtOld,
      @NonNull ElipsisArrowTextView txtResMsg, @NonNull View view) {
    this.rootView = rootView;
    this.txtOld = txtOld;
    this.txtResMsg = txtResMsg;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOldCommentBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.txt_old;
      TextView txtOld = ViewBindings.findChildViewById(rootView, id);
      if (txtOld == null) {
        break missingId;
      }

      id = R.id.txt_res_msg;
      ElipsisArrowTextView txtResMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtResMsg == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view type with this id is accepted.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutOldCommentBinding((LinearLayout) rootView, txtOld, txtResMsg, view);
    }
    // For example, if txt_res_msg is absent, the first lookup succeeds, id is R.id.txt_res_msg,
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
