package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * A view binding class for the layouts.
 *
 * <p>Provides access to the view IDs defined in the layout(s) of this type to allow you to
 * refer to views directly in your code.</p>
 */
public final class FragmentAppDraftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final PaymentLayoutNoticeBinding noticeBinding;

  @NonNull
  public final SmartRefreshSlideLayoutBinding refreshBinding;

  private FragmentAppDraftBinding(@NonNull RelativeLayout rootLayout,
      @NonNull PaymentLayoutNoticeBinding noticeBinding,
      @NonNull SmartRefreshSlideLayoutBinding refreshBinding) {
    this.rootLayout = rootLayout;
    this.noticeBinding = noticeBinding;
    this.refreshBinding = refreshBinding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentAppDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_app_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both children are the roots of nested layouts. Each is found as a plain View and handed to
   * that layout's own bind.
   */
  @NonNull
  public static FragmentAppDraftBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.notice_layout;
      View noticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeLayout == null) {
        break missingId;
      }
      // The nested bind does its own checks and throws for its own missing children before the
      // second lookup runs.
      PaymentLayoutNoticeBinding noticeBinding = PaymentLayoutNoticeBinding.bind(noticeLayout);

      id = R.id.refresh_layout;
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      // Reached only after the notice layout bound successfully. A failure in either nested bind
      // propagates unchanged.
      SmartRefreshSlideLayoutBinding refreshBinding = SmartRefreshSlideLayoutBinding.bind(refreshLayout);

      // The root must be a RelativeLayout. The two nested bindings are stored, not their views.
      return new FragmentAppDraftBinding((RelativeLayout) rootView, noticeBinding, refreshBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
