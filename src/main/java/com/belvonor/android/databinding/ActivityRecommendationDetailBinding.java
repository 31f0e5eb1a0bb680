/*
 * Holds typed references to the recommendation detail screen's views, each found by looking it up
 * under the layout root. inflate creates the layout and passes its root to bind. bind checks each
 * required view in turn, binds the pull-to-refresh include through its own binding class, and
 * returns a binding only when every view is found. The first missing view stops the search and is
 * reported by resource name in a NullPointerException.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ResizeLayout;
import com.draleren.expressnews.local.venue.recommendation.view.UploadDishesPicStatusView;
import com.draleren.expressnews.local.venue.recommendation.view.UploadRecommendStateView;

import uk.co.com.belvonor.android.R;

public final class ActivityRecommendationDetailBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to ResizeLayout, so bind requires that type.
   */
  @NonNull
  private final ResizeLayout rootView;

  @NonNull
  public final BottomToolbar bottomToolbar;

  @NonNull
  public final ImageView imageBack;

  /**
   * Binding of the included pull-to-refresh layout, made from the view with id
   * ptr_to_refresh_recycler rather than held as a plain view.
   */
  @NonNull
  public final PtrToRefreshRecycler4Binding ptrToRefresh;

  @NonNull
  public final RelativeLayout titleHintLayout;

  @NonNull
  public final TextView titleHintText;

  @NonNull
  public final View titleViewLine;

  @NonNull
  public final UploadDishesPicStatusView uploadPicView;

  @NonNull
  public final UploadRecommendStateView uploadRecommendStateView;

  private ActivityRecommendationDetailBinding(@NonNull ResizeLayout rootView,
      @NonNull BottomToolbar bottomToolbar, @NonNull ImageView imageBack,
      @NonNull PtrToRefreshRecycler4Binding ptrToRefresh, @NonNull RelativeLayout titleHintLayout,
      @NonNull TextView titleHintText, @NonNull View titleViewLine,
      @NonNull UploadDishesPicStatusView uploadPicView,
      @NonNull UploadRecommendStateView uploadRecommendStateView) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.imageBack = imageBack;
    this.ptrToRefresh = ptrToRefresh;
    this.titleHintLayout = titleHintLayout;
    this.titleHintText = titleHintText;
    this.titleViewLine = titleViewLine;
    this.uploadPicView = uploadPicView;
    this.uploadRecommendStateView = uploadRecommendStateView;
  }

  @Override
  @NonNull
  public ResizeLayout getRoot() {
    // Returns the same root view that was passed to bind, typed as ResizeLayout.
    return rootView;
  }

  @NonNull
  public static ActivityRecommendationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached root, which the caller then adds to a parent or window.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout's own root rather than the
    // parent, which bind needs. When attachToParent is true the root is added by hand, so a
    // non-null parent is required.
    View root = inflater.inflate(R.layout.activity_recommendation_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendationDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names it in the error.
    int id;
    missingId: {
      // Views are checked in a fixed order, so when several are absent the error names the first
      // in that order; for example, bottom_toolbar is reported before image_back.
      id = R.id.bottom_toolbar;
      BottomToolbar bottomToolbar = ViewBindings.findChildViewById(rootView, R.id.bottom_toolbar);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, R.id.image_back);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.ptr_to_refresh_recycler;
      View ptrToRefreshRecycler = ViewBindings.findChildViewById(rootView, R.id.ptr_to_refresh_recycler);
      if (ptrToRefreshRecycler == null) {
        break missingId;
      }
      // The include's root is found by id first; its own bind then checks the views inside it and
      // may throw its own error.
      PtrToRefreshRecycler4Binding binding_ptrToRefresh = PtrToRefreshRecycler4Binding.bind(ptrToRefreshRecycler);

      id = R.id.title_hint_layout;
      RelativeLayout titleHintLayout = ViewBindings.findChildViewById(rootView, R.id.title_hint_layout);
      if (titleHintLayout == null) {
        break missingId;
      }

      id = R.id.title_hint_text;
      TextView titleHintText = ViewBindings.findChildViewById(rootView, R.id.title_hint_text);
      if (titleHintText == null) {
        break missingId;
      }

      id = R.id.title_view_line;
      View titleViewLine = ViewBindings.findChildViewById(rootView, R.id.title_view_line);
      if (titleViewLine == null) {
        break missingId;
      }

      id = R.id.upload_pic_view;
      UploadDishesPicStatusView uploadPicView = ViewBindings.findChildViewById(rootView, R.id.upload_pic_view);
      if (uploadPicView == null) {
        break missingId;
      }

      id = R.id.upload_recommend_state_view;
      UploadRecommendStateView uploadRecommendStateView = ViewBindings.findChildViewById(rootView, R.id.upload_recommend_state_view);
      if (uploadRecommendStateView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a ResizeLayout fails here
      // with ClassCastException.
      return new ActivityRecommendationDetailBinding((ResizeLayout) rootView, bottomToolbar,
          imageBack, binding_ptrToRefresh, titleHintLayout, titleHintText, titleViewLine,
          uploadPicView, uploadRecommendStateView);
    }
    // Turns the last id tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
