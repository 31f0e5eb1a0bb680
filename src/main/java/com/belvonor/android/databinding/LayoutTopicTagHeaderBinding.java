/*
 * Binds a topic header layout: seven views under a RelativeLayout root, one ImageView for the
 * cover and six TextViews, the follow control among them. bind searches count_text, cover_image,
 * description_text, follow_button, join_text, title_text and view_text in that order and throws on
 * the first one missing. As a result, the constructor only ever receives non-null views.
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

import uk.co.com.belvonor.android.R;

/**
 * View binding for layout_topic_tag_header: cover, title, description, counts and the follow button of a topic.
 */
public final class LayoutTopicTagHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView descriptionText;

  /**
   * The follow control is typed as a TextView here. A layout element that is not a TextView or one
   * of its subclasses fails at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final TextView followButton;

  @NonNull
  public final TextView joinText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView viewText;

  /**
   * All seven views arrive already checked, so the constructor only stores them.
   */
  private LayoutTopicTagHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView countText, @NonNull ImageView coverImage, @NonNull TextView descriptionText, @NonNull TextView followButton, @NonNull TextView joinText, @NonNull TextView titleText, @NonNull TextView viewText) {
    this.rootView = rootView;
    this.countText = countText;
    this.coverImage = coverImage;
    this.descriptionText = descriptionText;
    this.followButton = followButton;
    this.joinText = joinText;
    this.titleText = titleText;
    this.viewText = viewText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopicTagHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTopicTagHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, then added by hand if requested. parent may be null only
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.layout_topic_tag_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopicTagHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout lacking join_text passes the first four lookups, then break leaves with id
    // equal to R.id.join_text. The exception message then ends with that id's resource name, in
    // the form package:id/join_text.
    missingId: {
      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.follow_button;
      TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.join_text;
      TextView joinText = ViewBindings.findChildViewById(rootView, id);
      if (joinText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_text;
      TextView viewText = ViewBindings.findChildViewById(rootView, id);
      if (viewText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed.
      return new LayoutTopicTagHeaderBinding((RelativeLayout) rootView, countText, coverImage, descriptionText, followButton, joinText, titleText, viewText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
