/*
 * Binds the disclosure_main_layout tree so its six named children can be reached as typed fields.
 * inflate creates the tree and delegates to bind. bind checks each id in turn and builds the
 * binding only when all six are present. Otherwise it throws, naming the first id that was not
 * found.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * A view binding class for the layouts.
 *
 * <p>Provides access to the view IDs defined in the layout(s) of this type to allow you to
 * refer to views directly in your code.</p>
 */
public final class DisclosureMainLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final AppCompatImageView btnSearch;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView imgDone;

  @NonNull
  public final TextView imgTitle;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Reached only from bind, so every field is guaranteed to be non-null.
   */
  private DisclosureMainLayoutBinding(@NonNull LinearLayout rootLayout,
      @NonNull AppCompatImageView btnSearch, @NonNull FrameLayout contentFrame,
      @NonNull ImageView imgBack, @NonNull TextView imgDone, @NonNull TextView imgTitle,
      @NonNull RelativeLayout titleLayout) {
    this.rootLayout = rootLayout;
    this.btnSearch = btnSearch;
    this.contentFrame = contentFrame;
    this.imgBack = imgBack;
    this.imgDone = imgDone;
    this.imgTitle = imgTitle;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * When attachToParent is true, parent must not be null.
   */
  @NonNull
  public static DisclosureMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout params from it. Passing false
    // keeps the return value the layout root, which bind needs.
    View root = inflater.inflate(R.layout.disclosure_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisclosureMainLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // A break from any check lands after the block with id set to the missing view's id.
    missingId: {
      id = R.id.btn_search;
      // The search runs beneath rootView. A null result means the layout in use has no view with
      // this id.
      AppCompatImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_done;
      TextView imgDone = ViewBindings.findChildViewById(rootView, id);
      if (imgDone == null) {
        break missingId;
      }

      id = R.id.img_title;
      TextView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DisclosureMainLayoutBinding((LinearLayout) rootView, btnSearch, contentFrame,
          imgBack, imgDone, imgTitle, titleLayout);
    }
    // Reports the missing view by resource name rather than by number, which makes the layout
    // mismatch easy to locate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
