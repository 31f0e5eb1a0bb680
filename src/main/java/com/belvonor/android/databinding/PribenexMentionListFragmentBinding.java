/*
 * Wraps pribenex_mention_list_fragment: a loading bar, a MentionListHeaderLayout and an included
 * refresh layout under one LinearLayout. inflate builds the tree and calls bind. bind checks each
 * ID in order and turns the refresh layout's view into its own SmartRefreshLayoutBinding, so this
 * binding reaches the list views through refreshLayout. Any view missing at either level stops
 * construction with an exception.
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
import com.draleren.expressnews.pribenex.detail.MentionListHeaderLayout;
import com.mb.library.ui.widget.CustomLoadingBar;
import uk.co.com.belvonor.android.R;

/**
 * Holds the views of pribenex_mention_list_fragment: the deals and goods a post mentions, with a filter header.
 */
public final class PribenexMentionListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final MentionListHeaderLayout mentionListHeader;

  /**
   * A nested binding, not a view: its own fields hold the views inside the included refresh
   * layout, and its getRoot is the view found under refresh_layout.
   */
  @NonNull
  public final SmartRefreshLayoutBinding refreshLayout;

  private PribenexMentionListFragmentBinding(@NonNull LinearLayout rootView, @NonNull CustomLoadingBar customLoadingBar, @NonNull MentionListHeaderLayout mentionListHeader, @NonNull SmartRefreshLayoutBinding refreshLayout) {
    this.rootView = rootView;
    this.customLoadingBar = customLoadingBar;
    this.mentionListHeader = mentionListHeader;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexMentionListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexMentionListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root. attachToParent true with a null parent
    // fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.pribenex_mention_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexMentionListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order custom_loading_bar, mention_list_header, refresh_layout, and id
    // keeps the failing ID for the message after the block.
    missingId: {
      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.mention_list_header;
      MentionListHeaderLayout mentionListHeader = ViewBindings.findChildViewById(rootView, id);
      if (mentionListHeader == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      View refreshLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayoutView == null) {
        break missingId;
      }
      // The included layout's views are checked by SmartRefreshLayoutBinding.bind, so a view
      // missing inside it throws from there, not from the message below.
      SmartRefreshLayoutBinding refreshLayout = SmartRefreshLayoutBinding.bind(refreshLayoutView);

      // The root must be a LinearLayout for this cast to succeed.
      return new PribenexMentionListFragmentBinding((LinearLayout) rootView, customLoadingBar, mentionListHeader, refreshLayout);
    }
    // Only reached on a break, and reports the resource name of the first ID not found among the
    // three checked here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
