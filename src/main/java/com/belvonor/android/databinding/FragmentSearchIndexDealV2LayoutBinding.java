/*
 * Gives typed access to six views of fragment_search_index_deal_v2_layout: an inner LinearLayout,
 * three RecyclerViews, a MagicIndicator and an androidx ViewPager, which is the older pager class,
 * not ViewPager2. Both inflate overloads lead to the component-taking one, which calls
 * inflateInternal with this layout id and casts the result. bind resolves an existing view through
 * the base class with the default component. This type has no deprecated inflate overload without
 * a parent and no bind overload that takes a component.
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

public abstract class FragmentSearchIndexDealV2LayoutBinding extends ViewDataBinding {
  /**
   * Inner LinearLayout with id search_root; a separate view from the layout root, which the
   * subclass keeps for itself.
   */
  @NonNull
  public final android.widget.LinearLayout searchRoot;

  /**
   * RecyclerView mapped from rv_history; final and set once in the constructor.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvHistory;

  /**
   * RecyclerView mapped from rv_hot; final and set once in the constructor.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvHot;

  /**
   * RecyclerView mapped from rv_suggestion; final and set once in the constructor.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSuggestion;

  /**
   * Indicator view from the MagicIndicator library, mapped from magic_indicator.
   */
  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;

  /**
   * androidx ViewPager mapped from vp_rank; code driving it must use the ViewPager API, not the
   * ViewPager2 one.
   */
  @NonNull
  public final androidx.viewpager.widget.ViewPager vpRank;

  /**
   * The argument order must match the slots the subclass passes, from bindings[1] through
   * bindings[6].
   */
  protected FragmentSearchIndexDealV2LayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout searchRoot, androidx.recyclerview.widget.RecyclerView rvHistory, androidx.recyclerview.widget.RecyclerView rvHot, androidx.recyclerview.widget.RecyclerView rvSuggestion, net.lucode.hackware.magicindicator.MagicIndicator magicIndicator, androidx.viewpager.widget.ViewPager vpRank) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchRoot = searchRoot;
    this.rvHistory = rvHistory;
    this.rvHot = rvHot;
    this.rvSuggestion = rvSuggestion;
    this.magicIndicator = magicIndicator;
    this.vpRank = vpRank;
  }

  @NonNull
  public static FragmentSearchIndexDealV2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchIndexDealV2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Casts the result instead of using a type argument; the layout id fixes which binding class
    // comes back.
    return (FragmentSearchIndexDealV2LayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_index_deal_v2_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchIndexDealV2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Unlike sibling bindings, this goes through the three-argument overload with a null parent
    // and attach false, so it still ends up with the default component.
    return inflate(inflater, null, false);
  }

  public static FragmentSearchIndexDealV2LayoutBinding bind(@NonNull View view) {
    // Casts whatever binding the base class returns for this layout id; the view must be the root
    // of this layout.
    return (FragmentSearchIndexDealV2LayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_search_index_deal_v2_layout);
  }
}
