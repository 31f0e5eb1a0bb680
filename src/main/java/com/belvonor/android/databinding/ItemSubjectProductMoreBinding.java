/*
 * Wraps item_subject_product_more, whose root LinearLayout has no views that need ids, so the
 * holder keeps only the root.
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

public final class ItemSubjectProductMoreBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  private ItemSubjectProductMoreBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectProductMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubjectProductMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view only when asked; attachToParent true with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.item_subject_product_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectProductMoreBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail with a message naming rootView instead of failing
    // in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a LinearLayout; any other type throws ClassCastException.
    return new ItemSubjectProductMoreBinding((android.widget.LinearLayout) rootView);
  }
}
