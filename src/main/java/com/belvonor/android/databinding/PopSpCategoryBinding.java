/*
 * Binds the LinearLayout root of pop_sp_category: an included title-tab layout, a RecyclerView,
 * reset and done TextViews, and an empty-state View. The inflate overloads inflate without
 * attaching, add the root to the parent only when asked, and hand the root to bind. bind checks
 * each id in order. The included view is passed to LayoutSpCategoryLevelBinding.bind, so
 * incTitleTabLevel exposes that layout's own typed views, not a raw View.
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

public final class PopSpCategoryBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Holds the nested binding of the included layout, not the included view itself.
   */
  @NonNull
  public final LayoutSpCategoryLevelBinding incTitleTabLevel;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView txtReset;

  @NonNull
  public final android.widget.TextView txtDone;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final android.view.View emptyView;

  private PopSpCategoryBinding(@NonNull android.widget.LinearLayout rootView, @NonNull LayoutSpCategoryLevelBinding incTitleTabLevel, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull android.widget.TextView txtReset, @NonNull android.widget.TextView txtDone, @NonNull android.view.View emptyView) {
    this.rootView = rootView;
    this.incTitleTabLevel = incTitleTabLevel;
    this.recyclerView = recyclerView;
    this.txtReset = txtReset;
    this.txtDone = txtDone;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSpCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSpCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view as the layout root for bind.
    View root = inflater.inflate(R.layout.pop_sp_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSpCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The included layout is found by the id on its include tag, and that id becomes its root's
      // id.
      id = R.id.inc_title_tab_level;
      View incTitleTabLevel = ViewBindings.findChildViewById(rootView, id);
      if (incTitleTabLevel == null) {
        break missingId;
      }
      // The nested bind looks up the included layout's children within that view. If one of them
      // is missing, its exception is thrown here, before the remaining ids below are checked.
      LayoutSpCategoryLevelBinding binding_incTitleTabLevel = LayoutSpCategoryLevelBinding.bind(incTitleTabLevel);

      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_reset;
      android.widget.TextView txtReset = ViewBindings.findChildViewById(rootView, id);
      if (txtReset == null) {
        break missingId;
      }

      id = R.id.txt_done;
      android.widget.TextView txtDone = ViewBindings.findChildViewById(rootView, id);
      if (txtDone == null) {
        break missingId;
      }

      id = R.id.empty_view;
      android.view.View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new PopSpCategoryBinding((android.widget.LinearLayout) rootView, binding_incTitleTabLevel, recyclerView, txtReset, txtDone, emptyView);
    }
    // Reached only through a break, with id holding the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
