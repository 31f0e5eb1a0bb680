/*
 * Holds the search disclosure screen's root and the binding of its one included search title.
 * inflate creates the layout unattached and passes its root to bind. bind finds the title include
 * by id and binds it through its own binding class, or throws a NullPointerException naming the id
 * if the include is absent.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class ActivitySearchDisclosureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutSearchTitleBinding layoutSearchTitle;

  private ActivitySearchDisclosureBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSearchTitleBinding layoutSearchTitle) {
    this.rootView = rootView;
    this.layoutSearchTitle = layoutSearchTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchDisclosureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return this layout's root rather than the parent. When
    // attachToParent is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchDisclosureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names it in the error.
    int id;
    missingId: {
      id = R.id.layout_search_title;
      View layoutSearchTitle = ViewBindings.findChildViewById(rootView, R.id.layout_search_title);
      if (layoutSearchTitle == null) {
        break missingId;
      }
      LayoutSearchTitleBinding binding_searchTitle = LayoutSearchTitleBinding.bind(layoutSearchTitle);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivitySearchDisclosureBinding((LinearLayout) rootView, binding_searchTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
