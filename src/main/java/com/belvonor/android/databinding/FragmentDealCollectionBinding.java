package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layouts.
 *
 * <p>Provides access to the view IDs defined in the layout(s) of this type to allow you to
 * refer to views directly in your code.</p>
 */
public final class FragmentDealCollectionBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  private FragmentDealCollectionBinding(@NonNull LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDealCollectionBinding bind(@NonNull View rootView) {
    return new FragmentDealCollectionBinding((LinearLayout) rootView);
  }
}
