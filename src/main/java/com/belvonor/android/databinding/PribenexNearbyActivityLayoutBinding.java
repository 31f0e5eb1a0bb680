/*
 * Wraps pribenex_nearby_activity_layout: two TextViews, a FrameLayout and a RelativeLayout under a
 * LinearLayout root. The inflate overloads create the tree and defer to bind, which looks up each
 * view by ID and throws for the first one absent. The finished binding gives typed, final access
 * to these views, and getRoot returns the LinearLayout to pass to setContentView or a parent.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * Every field is required: an instance is never built with any of the four views missing.
 */
public final class PribenexNearbyActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView rightButton;

  @NonNull
  public final RelativeLayout titleBar;

  private PribenexNearbyActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backButton, @NonNull FrameLayout fragmentContainer,
      @NonNull TextView rightButton, @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.fragmentContainer = fragmentContainer;
    this.rightButton = rightButton;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexNearbyActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent, so none of a parent's layout params are applied to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexNearbyActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and the add below needs it non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pribenex_nearby_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexNearbyActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Checks run back_button, fragment_container, right_button, title_bar. id holds the ID under
    // test, so a break carries the first missing one out of the block.
    missingId: {
      id = R.id.back_button;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.right_button;
      TextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new PribenexNearbyActivityLayoutBinding((LinearLayout) rootView, backButton,
          fragmentContainer, rightButton, titleBar);
    }
    // Names the missing view by its resource name rather than the bare integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
