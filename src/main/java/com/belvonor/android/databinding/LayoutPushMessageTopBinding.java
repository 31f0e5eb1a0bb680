/*
 * View binding for layout_push_message_top: a LinearLayout holding a divider-like View, a
 * LinearLayout registered under R.id.login and a Switch. inflate builds the layout and hands the
 * root to bind, which looks up the three children in order. If a required child is absent, bind
 * throws a NullPointerException naming the missing id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class LayoutPushMessageTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View line;

  /**
   * Exposed as loginContainer but looked up under R.id.login.
   */
  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final Switch switchHideOld;

  private LayoutPushMessageTopBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull LinearLayout loginContainer, @NonNull Switch switchHideOld) {
    this.rootView = rootView;
    this.line = line;
    this.loginContainer = loginContainer;
    this.switchHideOld = switchHideOld;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPushMessageTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root; parent only supplies
    // layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_push_message_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPushMessageTopBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the view that was not found.
    missingId: {
      id = R.id.line;
      // Looked up as a plain View, so any view type with this id satisfies it.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.login;
      LinearLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.switch_hide_old;
      // A view of another class under this id fails with a ClassCastException instead of the
      // missing-view error.
      Switch switchHideOld = ViewBindings.findChildViewById(rootView, id);
      if (switchHideOld == null) {
        break missingId;
      }

      return new LayoutPushMessageTopBinding((LinearLayout) rootView, line, loginContainer,
          switchHideOld);
    }
    // For example, if line and login exist but switch_hide_old does not, id is
    // R.id.switch_hide_old and its resource name forms the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
