/*
 * A plain view binding for R.layout.activity_log that does not use the data binding runtime.
 * inflate builds the view tree and hands it to bind. bind looks up five required views below the
 * root in a fixed order and throws if any is absent, so every field of a returned instance is
 * non-null. getRoot returns the LinearLayout root.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class ActivityLogBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView btnBack;

  @NonNull
  public final android.widget.TextView btnClear;

  @NonNull
  public final android.widget.TextView btnUpload;

  @NonNull
  public final android.widget.FrameLayout fragmentContainer;

  @NonNull
  public final android.view.View statusBarPlaceHolder;

  /**
   * Private, so instances come only from bind after all five lookups succeed.
   */
  private ActivityLogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView btnBack, @NonNull android.widget.TextView btnClear, @NonNull android.widget.TextView btnUpload, @NonNull android.widget.FrameLayout fragmentContainer, @NonNull android.view.View statusBarPlaceHolder) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.btnUpload = btnUpload;
    this.fragmentContainer = fragmentContainer;
    this.statusBarPlaceHolder = statusBarPlaceHolder;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view afterwards. With attach set to true,
    // LayoutInflater returns the parent instead of the layout root, and bind would then search and
    // cast the wrong view. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_log, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogBinding bind(@NonNull View rootView) {
    // Declared outside the block so the code after it can name the id that was being looked up
    // when a break occurred.
    int id;
    // Any break leaves this labeled block with id still holding the view that was not found. The
    // block returns normally only when all five views exist.
    missingId: {
      id = R.id.btn_back;
      android.widget.TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      android.widget.TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      android.widget.TextView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      android.widget.FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.status_bar_place_holder;
      android.view.View statusBarPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceHolder == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityLogBinding((android.widget.LinearLayout) rootView, btnBack, btnClear, btnUpload, fragmentContainer, statusBarPlaceHolder);
    }
    // Example: btn_back and btn_clear are found but btn_upload is absent, so id equals
    // R.id.btn_upload. The exception message is then "Missing required view with ID: " followed by
    // the full resource name for btn_upload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
