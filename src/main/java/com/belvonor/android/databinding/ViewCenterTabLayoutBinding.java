/*
 * Holds a LinearLayout root and three required children, found by id: an ImageView on each side
 * and a TextView. Both inflate overloads end in bind, which fills the fields in the order
 * leftIcon, label, rightIcon. It throws on the first of them not found, naming that view's
 * resource.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * View binding for view_center_tab_layout: a filter tab: its title between two icons.
 */
public final class ViewCenterTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView rightIcon;

  private ViewCenterTabLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftIcon, @NonNull TextView label, @NonNull ImageView rightIcon) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.label = label;
    this.rightIcon = rightIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCenterTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from one and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCenterTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null. The root is added after inflation
    // rather than by the inflater, so the parent's layout params still apply.
    View root = inflater.inflate(R.layout.view_center_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCenterTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the failure path can name the missing view; for example, if
    // leftIcon is found but label is not, the message names label.
    missingId: {
      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewCenterTabLayoutBinding((LinearLayout) rootView, leftIcon, label, rightIcon);
    }
    // A missing required view surfaces as a NullPointerException that carries the resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
