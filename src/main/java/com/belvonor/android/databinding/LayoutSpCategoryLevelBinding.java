/*
 * Wraps the category-level layout, a LinearLayout root holding three TextViews, and gives callers
 * typed references to them. Both inflate overloads inflate the layout detached and pass its root
 * to bind. bind builds the wrapper only when it finds all three views; otherwise it throws with
 * the resource name of the first id it could not find.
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

public final class LayoutSpCategoryLevelBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView txtZeroCategory;

  @NonNull
  public final android.widget.TextView txtFirstCategory;

  @NonNull
  public final android.widget.TextView tvLevelSecond;

  private LayoutSpCategoryLevelBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView txtZeroCategory, @NonNull android.widget.TextView txtFirstCategory, @NonNull android.widget.TextView tvLevelSecond) {
    this.rootView = rootView;
    this.txtZeroCategory = txtZeroCategory;
    this.txtFirstCategory = txtFirstCategory;
    this.tvLevelSecond = tvLevelSecond;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpCategoryLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpCategoryLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout params
    // and leaves attaching to the next step; if attachToParent is true and parent is null, addView
    // throws.
    View root = inflater.inflate(R.layout.layout_sp_category_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpCategoryLevelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in field order, and each one sets id first, so the break leaves id on the
    // view that failed. For example, if txt_first_category is absent, txt_zero_category is found,
    // id then holds R.id.txt_first_category, and the exception names that resource;
    // tv_level_second is never looked up.
    missingId: {
      id = R.id.txt_zero_category;
      // findChildViewById searches the root's children, not the root itself.
      android.widget.TextView txtZeroCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtZeroCategory == null) {
        break missingId;
      }

      id = R.id.txt_first_category;
      android.widget.TextView txtFirstCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstCategory == null) {
        break missingId;
      }

      id = R.id.tv_level_second;
      android.widget.TextView tvLevelSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelSecond == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutSpCategoryLevelBinding((android.widget.LinearLayout) rootView, txtZeroCategory, txtFirstCategory, tvLevelSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
