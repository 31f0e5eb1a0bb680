/*
 * Wraps the pribenex_fragment_main_v3 layout, whose LinearLayout root holds five required views:
 * two TextViews, a MagicIndicator, a RelativeLayout and a ViewPager2. The inflate overloads build
 * the tree and defer to bind, which finds each view by ID in a fixed order and throws on the first
 * one missing. The result holds final references, so the views stay the same for the binding's
 * lifetime, and getRoot returns the root for the caller to attach or return.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import uk.co.com.belvonor.android.R;

/**
 * composeView and searchView are both plain TextViews here, so only TextView methods are available
 * on them through this binding.
 */
public final class PribenexFragmentMainV3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView composeView;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final TextView searchView;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  private PribenexFragmentMainV3Binding(@NonNull LinearLayout rootView,
      @NonNull TextView composeView, @NonNull MagicIndicator indicator,
      @NonNull TextView searchView, @NonNull RelativeLayout titleBar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.indicator = indicator;
    this.searchView = searchView;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexFragmentMainV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexFragmentMainV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the root take layout params suited to that parent
    // before any add. With attachToParent true the parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.pribenex_fragment_main_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexFragmentMainV3Binding bind(@NonNull View rootView) {
    int id;
    // The checks run compose_view, indicator, search_view, title_bar, view_pager, and id keeps
    // whichever check failed first, so that ID alone appears in the exception.
    missingId: {
      id = R.id.compose_view;
      TextView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.search_view;
      TextView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new PribenexFragmentMainV3Binding((LinearLayout) rootView, composeView, indicator,
          searchView, titleBar, viewPager);
    }
    // Converts the failing numeric ID into its resource name so the message names the view missing
    // from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
