/*
 * Holds typed references to the loading layout's views: a loading panel, an empty-state panel and
 * an error panel, each with its image, text or button. The only entry point is bind, which takes a
 * root view and looks up twelve required children one by one. It passes those children, plus the
 * root itself, to the private constructor. A missing child stops the lookup and raises a
 * NullPointerException naming that child's resource.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class LoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under the imageView1 ID rather than an ID matching this field's name.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final Button loadButton;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final ImageView loadingBar;

  /**
   * Looked up with the loading_empty ID; the empty-state container is the separate
   * loadingEmptyLayout.
   */
  @NonNull
  public final ImageView loadingEmptyImage;

  @NonNull
  public final Button loadingEmptyButton;

  @NonNull
  public final RelativeLayout loadingEmptyLayout;

  @NonNull
  public final TextView loadingEmptyText;

  @NonNull
  public final RelativeLayout loadingErrorLayout;

  @NonNull
  public final ImageView loadingErrorImage;

  @NonNull
  public final TextView loadingErrorText;

  /**
   * The same view as rootView, but public. bind assigns it by casting the root, not by an ID
   * lookup.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final TextView loadingText;

  private LoadingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull Button loadButton, @NonNull RelativeLayout loadingLayout,
      @NonNull ImageView loadingBar, @NonNull ImageView loadingEmptyImage,
      @NonNull Button loadingEmptyButton, @NonNull RelativeLayout loadingEmptyLayout,
      @NonNull TextView loadingEmptyText, @NonNull RelativeLayout loadingErrorLayout,
      @NonNull ImageView loadingErrorImage, @NonNull TextView loadingErrorText,
      @NonNull RelativeLayout rootContainer, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.image = image;
    this.loadButton = loadButton;
    this.loadingLayout = loadingLayout;
    this.loadingBar = loadingBar;
    this.loadingEmptyImage = loadingEmptyImage;
    this.loadingEmptyButton = loadingEmptyButton;
    this.loadingEmptyLayout = loadingEmptyLayout;
    this.loadingEmptyText = loadingEmptyText;
    this.loadingErrorLayout = loadingErrorLayout;
    this.loadingErrorImage = loadingErrorImage;
    this.loadingErrorText = loadingErrorText;
    this.rootContainer = rootContainer;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id. When a null check breaks out of this labelled block,
    // the code after it reports the first missing child, and later children are never searched.
    missingId: {
      id = R.id.imageView1;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.load;
      Button loadButton = ViewBindings.findChildViewById(rootView, id);
      if (loadButton == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ImageView loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.loading_empty;
      ImageView loadingEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingEmptyImage == null) {
        break missingId;
      }

      id = R.id.loading_empty_btn;
      Button loadingEmptyButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingEmptyButton == null) {
        break missingId;
      }

      id = R.id.loading_empty_layout;
      RelativeLayout loadingEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingEmptyLayout == null) {
        break missingId;
      }

      id = R.id.loading_empty_text;
      TextView loadingEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (loadingEmptyText == null) {
        break missingId;
      }

      id = R.id.loading_error;
      RelativeLayout loadingErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingErrorLayout == null) {
        break missingId;
      }

      id = R.id.loading_error_image;
      ImageView loadingErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingErrorImage == null) {
        break missingId;
      }

      id = R.id.loading_error_text;
      TextView loadingErrorText = ViewBindings.findChildViewById(rootView, id);
      if (loadingErrorText == null) {
        break missingId;
      }

      // There is no lookup here, so id still holds loading_error_text. This step cannot fail on a
      // missing ID, but the cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // rootView is passed twice: once as the private root and once as rootContainer.
      return new LoadingBinding((RelativeLayout) rootView, image, loadButton, loadingLayout,
          loadingBar, loadingEmptyImage, loadingEmptyButton, loadingEmptyLayout, loadingEmptyText,
          loadingErrorLayout, loadingErrorImage, loadingErrorText, rootContainer, loadingText);
    }
    // getResourceName turns the stored numeric ID into a full resource name for the message. For
    // example, a missing load button reports the name resolved from R.id.load.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
