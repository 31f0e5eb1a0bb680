/*
 * Abstract holder for the rank home screen's views. A subclass finds each view in the inflated
 * layout and passes them to the constructor, which keeps them in public final fields for callers
 * to use directly. The app bar, collapsing toolbar, both back buttons, both right buttons, title
 * bar, indicator and pager are each set once and not reassigned.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ActivityRankHomeBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView btnBack;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView btnBack2;

  @NonNull
  public final android.widget.ImageView btnRight;

  @NonNull
  public final android.widget.ImageView btnRight2;

  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

  @NonNull
  public final android.widget.RelativeLayout llMagicIndicator;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;

  @NonNull
  public final android.widget.RelativeLayout titleBar;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpager;

  /**
   * Forwards the binding component, root view and count of observed local fields to
   * ViewDataBinding before storing the views; each argument is stored as given, without checks
   * here.
   */
  protected ActivityRankHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.appbar.AppBarLayout appBar,
      androidx.appcompat.widget.AppCompatImageView btnBack,
      androidx.appcompat.widget.AppCompatImageView btnBack2, android.widget.ImageView btnRight,
      android.widget.ImageView btnRight2,
      com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar,
      androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout,
      android.widget.RelativeLayout llMagicIndicator,
      net.lucode.hackware.magicindicator.MagicIndicator magicIndicator,
      android.widget.RelativeLayout titleBar, androidx.viewpager2.widget.ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnBack2 = btnBack2;
    this.btnRight = btnRight;
    this.btnRight2 = btnRight2;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.llMagicIndicator = llMagicIndicator;
    this.magicIndicator = magicIndicator;
    this.titleBar = titleBar;
    this.viewpager = viewpager;
  }
}
