/*
 * Binds one tag item row: a LinearLayout root holding the llTag layout, tag name and label
 * TextViews and a gap view, all required. inflate builds the view tree from sp_detial_tag_item and
 * hands its root to bind. bind looks the four ids up in order and throws naming the first one
 * missing.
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

public final class SpDetialTagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextView tagName;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final View gapView;

  private SpDetialTagItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tagLayout,
      @NonNull TextView tagName, @NonNull TextView tagLabel, @NonNull View gapView) {
    this.rootView = rootView;
    this.tagLayout = tagLayout;
    this.tagName = tagName;
    this.tagLabel = tagLabel;
    this.gapView = gapView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpDetialTagItemBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the error path after the block report which view was
    // absent; the root cast runs only after all four are found.
    missingId: {
      id = R.id.llTag;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.txtTagName;
      TextView tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      id = R.id.txtTavLabel;
      TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.view_gap;
      View gapView = ViewBindings.findChildViewById(rootView, id);
      if (gapView == null) {
        break missingId;
      }

      return new SpDetialTagItemBinding((LinearLayout) rootView, tagLayout, tagName, tagLabel,
          gapView);
    }
    // getResourceName gives a readable name for the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SpDetialTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the item root instead of parent, which bind must receive;
    // attaching is then done by addView.
    View root = inflater.inflate(R.layout.sp_detial_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
