/*
 * Looks up and holds the views of the pull-to-refresh screen using plain view binding, with no
 * data binding runtime involved. inflate creates the view tree and then always goes through bind.
 * bind finds the back button and the included list root by id, wraps the latter in its own
 * binding, and builds the holder. A missing view is reported as a NullPointerException naming its
 * resource.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of activity_ptr_to_refresh: a back button over a pull-to-refresh list.
 */
public final class ActivityPtrToRefreshBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final PtrToRefreshRecyclerBinding ptrToRefreshRecycler;

  private ActivityPtrToRefreshBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull PtrToRefreshRecyclerBinding ptrToRefreshRecycler) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.ptrToRefreshRecycler = ptrToRefreshRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPtrToRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPtrToRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root is returned and then added by hand.
    // When attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_ptr_to_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPtrToRefreshBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so on a break the id names the first absent view.
    // For example, a missing back button stops the block before the list is looked up.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ptr_to_refresh_recycler;
      View ptrToRefreshRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ptrToRefreshRecycler == null) {
        break missingId;
      }
      // The nested bind resolves the included layout's own views and can throw for those
      // independently.
      PtrToRefreshRecyclerBinding binding_ptrToRefreshRecycler = PtrToRefreshRecyclerBinding.bind(ptrToRefreshRecycler);

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityPtrToRefreshBinding((LinearLayout) rootView, backButton, binding_ptrToRefreshRecycler);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
