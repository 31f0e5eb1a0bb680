/*
 * Wraps a LinearLayout-rooted layout whose only required child is a RecyclerView, binding it from
 * an existing view through bind.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class LayoutCollectionGoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView goodRecycler;

  private LayoutCollectionGoodBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView goodRecycler) {
    this.rootView = rootView;
    this.goodRecycler = goodRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollectionGoodBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the required child view that is missing.
    int id;
    missingId: {
      // Looks only below rootView. If no descendant has this id, or rootView is not a ViewGroup,
      // the lookup gives null and the method throws with the name of recycle_good.
      id = R.id.recycle_good;
      RecyclerView goodRecycler = ViewBindings.findChildViewById(rootView, id);
      if (goodRecycler == null) {
        break missingId;
      }

      // A ClassCastException arises here if rootView is not a LinearLayout.
      return new LayoutCollectionGoodBinding((LinearLayout) rootView, goodRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
