/*
 * Declares the typed view fields for the deal search fragment layout, including two nested
 * bindings for included layouts. It extends ViewDataBinding, so a concrete subclass must map the
 * views from the tree and pass each one into the protected constructor. After construction the
 * fields are final, so callers read them without further lookups.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Abstract, so it is built only through a subclass that supplies every view.
 */
public abstract class FragmentDealSearchBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  /**
   * Binding for an included header layout rather than a plain view; its own views are reached
   * through it.
   */
  @NonNull
  public final LayoutSearchDealHeaderBinding headerBinding;

  @NonNull
  public final ItemSearchEveryoneSearchLayoutBinding everyoneSearchBinding;

  @NonNull
  public final LinearLayout hotWordLabelLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvErrorCorrection;

  @NonNull
  public final JClassicsFooter smartFooter;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final AppCompatTextView tvHotWordLabel;

  /**
   * _localFieldCount tells ViewDataBinding how many observed fields to track. The subclass passes
   * 2, one for each nested binding.
   */
  protected FragmentDealSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull AppBarLayout appBarLayout, @NonNull CustomLoadingBar customLoadingBar,
      @NonNull LayoutSearchDealHeaderBinding headerBinding,
      @NonNull ItemSearchEveryoneSearchLayoutBinding everyoneSearchBinding,
      @NonNull LinearLayout hotWordLabelLayout, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView rvErrorCorrection, @NonNull JClassicsFooter smartFooter,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull AppCompatTextView tvHotWordLabel) {
    // super runs first, as Java requires, and the fields are assigned from the arguments in
    // declaration order.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.customLoadingBar = customLoadingBar;
    this.headerBinding = headerBinding;
    this.everyoneSearchBinding = everyoneSearchBinding;
    this.hotWordLabelLayout = hotWordLabelLayout;
    this.recyclerView = recyclerView;
    this.rvErrorCorrection = rvErrorCorrection;
    this.smartFooter = smartFooter;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvHotWordLabel = tvHotWordLabel;
  }
}
