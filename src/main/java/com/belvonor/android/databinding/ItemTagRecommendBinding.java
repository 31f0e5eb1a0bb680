/*
 * Wraps item_tag_recommend, a card whose root LinearLayout holds the tag name, a count label and
 * two images. inflate creates the layout detached, attaches it on request and passes the root to
 * bind. bind looks up the four views in order inside a labelled block. The first missing view
 * breaks out with its id still in id, and that id is turned into a resource name for the
 * exception. The holder is built only when all four views are found.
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

public final class ItemTagRecommendBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvTagName;

  @NonNull
  public final android.widget.TextView tvSpCount;

  @NonNull
  public final android.widget.ImageView ivFirst;

  @NonNull
  public final android.widget.ImageView ivSecond;

  private ItemTagRecommendBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvTagName, @NonNull android.widget.TextView tvSpCount, @NonNull android.widget.ImageView ivFirst, @NonNull android.widget.ImageView ivSecond) {
    this.rootView = rootView;
    this.tvTagName = tvTagName;
    this.tvSpCount = tvSpCount;
    this.ivFirst = ivFirst;
    this.ivSecond = ivSecond;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the add below is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tag_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagRecommendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this block is the only way to reach the throw below; a successful run
    // returns from inside the block.
    missingId: {
      id = R.id.tv_tag_name;
      // Searches the root's descendants but not the root itself; null means the id is absent.
      android.widget.TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      id = R.id.tv_sp_count;
      android.widget.TextView tvSpCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSpCount == null) {
        break missingId;
      }

      id = R.id.iv_first;
      android.widget.ImageView ivFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivFirst == null) {
        break missingId;
      }

      id = R.id.iv_second;
      android.widget.ImageView ivSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivSecond == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemTagRecommendBinding((android.widget.LinearLayout) rootView, tvTagName, tvSpCount, ivFirst, ivSecond);
    }
    // For example, if tv_sp_count is absent, id still holds R.id.tv_sp_count, and the message ends
    // with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
