/*
 * Wraps the pribenex_category_fragment layout in typed fields. Both inflate overloads build the
 * view tree and pass it to bind, which looks up the loading bar, tab indicator, divider and
 * ViewPager2 by ID under one LinearLayout root. bind throws at the first ID it cannot find, so an
 * instance exists only when all four views were found. Callers read the public final fields, and
 * getRoot returns the root to hand to the fragment or parent.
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
import androidx.viewpager2.widget.ViewPager2;
import com.mb.library.ui.widget.CustomLoadingBar;
import net.lucode.hackware.magicindicator.MagicIndicator;
import uk.co.com.belvonor.android.R;

/**
 * Holds the views of pribenex_category_fragment: one post category with its sub-category tabs.
 */
public final class PribenexCategoryFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final ViewPager2 viewPager;

  private PribenexCategoryFragmentBinding(@NonNull LinearLayout rootView, @NonNull CustomLoadingBar customLoadingBar, @NonNull MagicIndicator indicator, @NonNull View tabDivider, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.customLoadingBar = customLoadingBar;
    this.indicator = indicator;
    this.tabDivider = tabDivider;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns a detached root that has no layout params
    // taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that fit it, and
    // attaching is done by hand below. A call with attachToParent true therefore needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.pribenex_category_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexCategoryFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being tried, so a break leaves the first missing view's ID for the
    // message below. Views are checked in this fixed order: if both custom_loading_bar and
    // view_pager are absent, only custom_loading_bar is reported.
    missingId: {
      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tab_divider;
      View tabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new PribenexCategoryFragmentBinding((LinearLayout) rootView, customLoadingBar, indicator, tabDivider, viewPager);
    }
    // Runs only when a required view is missing, and turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
