/*
 * Declares the typed view holder for the multi-tab search screen on the data binding runtime.
 * Static inflate and bind calls reach a generated subclass, which supplies the views to the
 * constructor as final fields. The fields are a drawer layout with its drawer content, a
 * ViewPager2 with a MagicIndicator tab strip, and the search bar. The search bar is exposed as a
 * nested binding rather than a view.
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

public abstract class ActivitySearchMultiV2LayoutBinding extends ViewDataBinding {
    @NonNull
  public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;

  @NonNull
  public final android.widget.LinearLayout drawerContent;

  /**
   * The binding of the search bar layout; its views are reached through its own fields.
   */
  @NonNull
  public final LayoutSearchMultiBarBinding searchBar;

  /**
   * A subclass supplies the five objects in declaration order, and the local field count is
   * forwarded unchanged to ViewDataBinding.
   */
  protected ActivitySearchMultiV2LayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.drawerlayout.widget.DrawerLayout drawerLayout,
      androidx.viewpager2.widget.ViewPager2 viewPager,
      net.lucode.hackware.magicindicator.MagicIndicator magicIndicator,
      android.widget.LinearLayout drawerContent,
      LayoutSearchMultiBarBinding searchBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.viewPager = viewPager;
    this.magicIndicator = magicIndicator;
    this.drawerContent = drawerContent;
    this.searchBar = searchBar;
  }

  @NonNull
  public static ActivitySearchMultiV2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchMultiV2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates activity_search_multi_v2_layout and returns the binding mapped to it,
    // hence the cast.
    return (ActivitySearchMultiV2LayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_multi_v2_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchMultiV2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is not attached; the caller adds it.
    return inflate(inflater, null, false);
  }

  public static ActivitySearchMultiV2LayoutBinding bind(@NonNull View view) {
    // Binds an existing view from this layout through the default component.
    return (ActivitySearchMultiV2LayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_search_multi_v2_layout);
  }
}
