/*
 * Wraps the root LinearLayout of news_home_search_text_white and looks up no children. inflate
 * builds the tree and calls bind, which only checks for null and casts.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.com.belvonor.android.R;

/**
 * View binding for news_home_search_text_white. Its users read only the root.
 */
public final class NewsHomeSearchTextWhiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NewsHomeSearchTextWhiteBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsHomeSearchTextWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsHomeSearchTextWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand when attachToParent is true; parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.news_home_search_text_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsHomeSearchTextWhiteBinding bind(@NonNull View rootView) {
    // Checked at run time as well, since @NonNull does not stop a Java caller passing null; a root
    // that is not a LinearLayout fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new NewsHomeSearchTextWhiteBinding((LinearLayout) rootView);
  }
}
