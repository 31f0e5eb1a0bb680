/*
 * Wraps the keyword suggestion layout: a LinearLayout holding an included title section and a
 * RecyclerView. bind first finds the included title root under llSuggestTitle and passes it to
 * LayoutSubscribeKeywordSuggestionTitleBinding.bind, which checks that section's own tvRefresh. It
 * then finds recyclerView, so one call also checks the nested layout.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * View binding for layout_subscribe_keyword_suggestion: the keyword suggestions of the subscribe dialog.
 */
public final class LayoutSubscribeKeywordSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included title layout; its getRoot is the view found under the
   * llSuggestTitle id.
   */
  @NonNull
  public final LayoutSubscribeKeywordSuggestionTitleBinding llSuggestTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private LayoutSubscribeKeywordSuggestionBinding(@NonNull LinearLayout rootView, @NonNull LayoutSubscribeKeywordSuggestionTitleBinding llSuggestTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.llSuggestTitle = llSuggestTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubscribeKeywordSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubscribeKeywordSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_subscribe_keyword_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubscribeKeywordSuggestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llSuggestTitle;
      View llSuggestTitleView = ViewBindings.findChildViewById(rootView, id);
      if (llSuggestTitleView == null) {
        break missingId;
      }
      // If tvRefresh is absent, the nested bind throws its own NullPointerException naming
      // tvRefresh, before recyclerView is searched for.
      LayoutSubscribeKeywordSuggestionTitleBinding llSuggestTitle = LayoutSubscribeKeywordSuggestionTitleBinding.bind(llSuggestTitleView);

      id = R.id.recyclerView;
      // id is reassigned before this search, so a missing list is reported as recyclerView and not
      // as the title id.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new LayoutSubscribeKeywordSuggestionBinding((LinearLayout) rootView, llSuggestTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
