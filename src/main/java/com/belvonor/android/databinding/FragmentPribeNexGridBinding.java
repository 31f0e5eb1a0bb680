/*
 * Binds the fragment_pribe_nex_grid layout by finding two included layouts under the root and
 * wrapping each in its own binding class, LayoutOrderTypeBinding and PtrToRefreshRecycler5Binding.
 * inflate always routes through bind. bind either returns a holder whose fields are these nested
 * bindings or throws, naming the first id it could not find.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of fragment_pribe_nex_grid: the sort choice over a grid of posts.
 */
public final class FragmentPribeNexGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutOrderTypeBinding orderType;

  @NonNull
  public final PtrToRefreshRecycler5Binding ptrRefresh;

  private FragmentPribeNexGridBinding(@NonNull LinearLayout rootView, @NonNull LayoutOrderTypeBinding orderType, @NonNull PtrToRefreshRecycler5Binding ptrRefresh) {
    this.rootView = rootView;
    this.orderType = orderType;
    this.ptrRefresh = ptrRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPribeNexGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPribeNexGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent's layout params apply; attaching happens next only when
    // asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_pribe_nex_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPribeNexGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.order_type;
      View orderType = ViewBindings.findChildViewById(rootView, id);
      if (orderType == null) {
        break missingId;
      }
      // The nested binding is built at once, so a failure inside the nested bind surfaces before
      // ptr_refresh is looked up.
      LayoutOrderTypeBinding binding_orderType = LayoutOrderTypeBinding.bind(orderType);

      id = R.id.ptr_refresh;
      View ptrRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ptrRefresh == null) {
        break missingId;
      }
      PtrToRefreshRecycler5Binding binding_ptrRefresh = PtrToRefreshRecycler5Binding.bind(ptrRefresh);

      // The root must be a LinearLayout, or this cast throws.
      return new FragmentPribeNexGridBinding((LinearLayout) rootView, binding_orderType, binding_ptrRefresh);
    }
    // id still holds the last id tried, so when ptr_refresh is absent the message ends with
    // ":id/ptr_refresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
