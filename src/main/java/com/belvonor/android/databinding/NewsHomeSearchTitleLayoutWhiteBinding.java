/*
 * Holds references to the views of a search title bar whose root is a ConstraintLayout. The static
 * bind method looks up each required child and binds the included search-text section through
 * NewsHomeSearchTextWhiteBinding. It passes everything to the private constructor, and getRoot
 * then returns the root given to bind.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class NewsHomeSearchTitleLayoutWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView editDisclosureEntrance;

  /**
   * Same object as the root view, cast in bind rather than looked up.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView rankingListEntrance;

  @NonNull
  public final FrameLayout searchLayout;

  /**
   * Nested binding of an included section; its own children are reached through it.
   */
  @NonNull
  public final NewsHomeSearchTextWhiteBinding searchText;

  @NonNull
  public final TextSwitcher searchTextSw;

  /**
   * Arguments must follow this parameter order; the two AppCompatImageView parameters sit on
   * either side of container, so swapping them would still compile.
   */
  private NewsHomeSearchTitleLayoutWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView editDisclosureEntrance, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView rankingListEntrance, @NonNull FrameLayout searchLayout,
      @NonNull NewsHomeSearchTextWhiteBinding searchText, @NonNull TextSwitcher searchTextSw) {
    this.rootView = rootView;
    this.editDisclosureEntrance = editDisclosureEntrance;
    this.container = container;
    this.rankingListEntrance = rankingListEntrance;
    this.searchLayout = searchLayout;
    this.searchText = searchText;
    this.searchTextSw = searchTextSw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to ConstraintLayout only after the first child lookup, so a root lacking
   * edit_disclosure_entrance fails with the missing-view error before a wrong root type could
   * surface as ClassCastException.
   */
  @NonNull
  public static NewsHomeSearchTitleLayoutWhiteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and is reported.
    int id;
    missingId: {
      id = R.id.edit_disclosure_entrance;
      AppCompatImageView editDisclosureEntrance = ViewBindings.findChildViewById(rootView, id);
      if (editDisclosureEntrance == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ranking_list_entrance;
      AppCompatImageView rankingListEntrance = ViewBindings.findChildViewById(rootView, id);
      if (rankingListEntrance == null) {
        break missingId;
      }

      id = R.id.search_layout;
      FrameLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_text;
      View searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }
      // Binds the include's own children; any exception from that call propagates before
      // search_text_sw is checked.
      NewsHomeSearchTextWhiteBinding binding_searchText = NewsHomeSearchTextWhiteBinding.bind(searchText);

      id = R.id.search_text_sw;
      TextSwitcher searchTextSw = ViewBindings.findChildViewById(rootView, id);
      if (searchTextSw == null) {
        break missingId;
      }

      return new NewsHomeSearchTitleLayoutWhiteBinding((ConstraintLayout) rootView,
          editDisclosureEntrance, container, rankingListEntrance, searchLayout, binding_searchText,
          searchTextSw);
    }
    // id still holds the ID of the lookup that failed, turned into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
