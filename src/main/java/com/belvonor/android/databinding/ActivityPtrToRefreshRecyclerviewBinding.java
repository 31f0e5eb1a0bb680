/*
 * Holds the views of the refreshing list screen with plain view binding: a title bar, the content
 * area, and the cart layout with its count text. inflate always ends in bind. bind looks up all
 * four ids at once, fails together if any is absent, and only then wraps the content and title bar
 * roots in their own nested bindings. The root view is returned by getRoot.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of activity_ptr_to_refresh_recyclerview: title bar, refreshing list and the cart
 * button with its count.
 */
public final class ActivityPtrToRefreshRecyclerviewBinding implements ViewBinding {
  /**
   * bind casts the given root to RelativeLayout, so the layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cartCount;

  @NonNull
  public final RelativeLayout cartLayout;

  /**
   * Nested binding over the included content layout rather than the view itself.
   */
  @NonNull
  public final LayoutRefreshContentBinding contentLayout;

  /**
   * Nested binding over the included title bar layout.
   */
  @NonNull
  public final LayoutTopTitleBarBinding titleBar;

  private ActivityPtrToRefreshRecyclerviewBinding(@NonNull RelativeLayout rootView, @NonNull TextView cartCount,
      @NonNull RelativeLayout cartLayout, @NonNull LayoutRefreshContentBinding contentLayout,
      @NonNull LayoutTopTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.cartCount = cartCount;
    this.cartLayout = cartLayout;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPtrToRefreshRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPtrToRefreshRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching is done afterwards, and it requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ptr_to_refresh_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPtrToRefreshRecyclerviewBinding bind(@NonNull View rootView) {
    // findViewById searches the whole tree, including the root itself. All four lookups run before
    // any check.
    TextView cartCount = rootView.findViewById(R.id.cart_count);
    RelativeLayout cartLayout = rootView.findViewById(R.id.cart_layout);
    View contentLayout = rootView.findViewById(R.id.content_layout);
    View titleBar = rootView.findViewById(R.id.title_bar);
    // One combined check: the message names the layout but not which of the four views was absent.
    if (cartCount == null || cartLayout == null || contentLayout == null || titleBar == null) {
      throw new NullPointerException("Missing required view in activity_ptr_to_refresh_recyclerview");
    }
    // The nested bindings are built only after all four views are found, and each nested bind can
    // still throw on its own missing views.
    return new ActivityPtrToRefreshRecyclerviewBinding((RelativeLayout) rootView, cartCount, cartLayout,
        LayoutRefreshContentBinding.bind(contentLayout), LayoutTopTitleBarBinding.bind(titleBar));
  }
}
