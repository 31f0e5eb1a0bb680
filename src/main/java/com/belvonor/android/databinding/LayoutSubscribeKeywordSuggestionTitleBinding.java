/*
 * Gives typed access to the single tvRefresh TextView in the keyword suggestion title layout,
 * whose root must be a LinearLayout. It can be inflated on its own, or bound onto an already
 * inflated included view, as the suggestion binding does.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * View binding for layout_subscribe_keyword_suggestion_title: the title of the keyword suggestions with its refresh button.
 */
public final class LayoutSubscribeKeywordSuggestionTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind guarantees this is non-null once construction succeeds.
   */
  @NonNull
  public final TextView tvRefresh;

  private LayoutSubscribeKeywordSuggestionTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubscribeKeywordSuggestionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubscribeKeywordSuggestionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument overload passes a null parent with false. A caller passing true together
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_subscribe_keyword_suggestion_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubscribeKeywordSuggestionTitleBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view, the block exits by break only when tvRefresh is absent, and id
    // then holds R.id.tvRefresh for the message.
    missingId: {
      id = R.id.tvRefresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      return new LayoutSubscribeKeywordSuggestionTitleBinding((LinearLayout) rootView, tvRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
