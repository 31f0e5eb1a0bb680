/*
 * Gives typed access to the category RecyclerView and the ViewPager2 of fragment_rank_home, and
 * builds that binding either by inflating the layout or by attaching to a view already inflated
 * from it. Every static factory ends in one of two base-class paths: inflateInternal with the
 * layout id, or bind with the layout id. The non-deprecated overloads pass the default component
 * from DataBindingUtil, and the deprecated ones pass a component from the caller.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class FragmentRankHomeBinding extends ViewDataBinding {
  /**
   * Final and set once by the constructor to the view the subclass mapped under hor_cy_category.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView horCyCategory;

  /**
   * Final and set once by the constructor to the view mapped under view_pager.
   */
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  /**
   * Called by the concrete subclass with views it has already located, so the views must be found
   * before this runs; the field count goes straight to the base class.
   */
  protected FragmentRankHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.recyclerview.widget.RecyclerView horCyCategory
      , androidx.viewpager2.widget.ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.horCyCategory = horCyCategory;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentRankHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRankHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic type argument types the result of inflateInternal, so no cast is written here.
    return ViewDataBinding.<FragmentRankHomeBinding>inflateInternal(inflater, R.layout.fragment_rank_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRankHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRankHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false attach are fixed, matching the one-argument overload above.
    return ViewDataBinding.<FragmentRankHomeBinding>inflateInternal(inflater, R.layout.fragment_rank_home, null, false, component);
  }

  public static FragmentRankHomeBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_rank_home hierarchy; the overload below casts
    // whatever binding the base class returns for it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRankHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRankHomeBinding)bind(component, view, R.layout.fragment_rank_home);
  }
}
