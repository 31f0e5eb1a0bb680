/*
 * Wraps the inflated toolbar layout, whose root is a LinearLayout, behind the ViewBinding
 * interface. It is built by inflate, which always inflates without attaching and then adds the
 * view itself if asked, or by bind on an existing view.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.com.belvonor.android.R;

/**
 * View binding for widget_bottom_toolbar. Its users read only the root.
 */
public final class WidgetBottomToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WidgetBottomToolbarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBottomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and false return a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBottomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout parameters; attaching is left to the next step.
    View root = inflater.inflate(R.layout.widget_bottom_toolbar, parent, false);
    if (attachToParent) {
      // Adds the root to parent when attachToParent is true, so parent must not be null in that
      // case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBottomToolbarBinding bind(@NonNull View rootView) {
    // Fails early with the argument's name, rather than with a failure later on.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new WidgetBottomToolbarBinding((LinearLayout) rootView);
  }
}
