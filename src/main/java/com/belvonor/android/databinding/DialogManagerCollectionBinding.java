/*
 * Wraps the dialog_manager_collection layout, whose root is a RelativeLayout, in a view binding
 * for seven child views: title and cancel texts, a create button, a list container, a refresh
 * layout, a recycler view and a loading view. inflate always inflates the layout unattached and
 * then calls bind. bind looks up the seven children one at a time and builds the binding only when
 * every one exists. The first missing id stops the lookups and is reported by resource name in a
 * NullPointerException.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import uk.co.com.belvonor.android.R;

public final class DialogManagerCollectionBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView createButton;

  @NonNull
  public final FrameLayout listContainer;

  /**
   * The refresh layout and the recycler view are looked up separately under the root rather than
   * one through the other.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomLoadingBar loadingView;

  @NonNull
  public final TextView cancelButton;

  private DialogManagerCollectionBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText, @NonNull TextView createButton, @NonNull FrameLayout listContainer, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull CustomLoadingBar loadingView, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.createButton = createButton;
    this.listContainer = listContainer;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManagerCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached binding with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManagerCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that inflate returns the layout root itself, which bind needs. Attaching is
    // done separately and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_manager_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManagerCollectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is assigned before each one so it names the missing view
    // when the block is left early.
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.create_button;
      TextView createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.list_container;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      CustomLoadingBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the root must be a RelativeLayout for this
      // cast to succeed.
      return new DialogManagerCollectionBinding((RelativeLayout) rootView, titleText, createButton, listContainer, refreshLayout, recyclerView, loadingView, cancelButton);
    }
    // Example: a layout without loading_view leaves id at R.id.loading_view, and that id's
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
