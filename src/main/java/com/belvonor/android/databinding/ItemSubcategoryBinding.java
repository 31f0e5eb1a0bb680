/*
 * Wraps item_subcategory, whose root is a single TextView, so the holder keeps that one view
 * twice: as the root and as titleText.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of item_subcategory: one category label, which is the root itself.
 */
public final class ItemSubcategoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleText;

  private ItemSubcategoryBinding(@NonNull TextView rootView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the label is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_subcategory, parent, false);
    // The view is attached by hand after inflation; passing true with a null parent makes addView
    // throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubcategoryBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail with a message naming rootView instead of failing
    // later in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No lookup is needed because the root itself is the label; a root of any other type throws
    // ClassCastException here.
    TextView titleText = (TextView) rootView;

    return new ItemSubcategoryBinding((TextView) rootView, titleText);
  }
}
