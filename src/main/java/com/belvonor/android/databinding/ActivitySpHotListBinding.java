/*
 * Declares the data-binding type for activity_sp_hot_list, which exposes a MagicIndicator, a
 * SimpleTitleBarLayout and a ViewPager2. A subclass supplies the three views through the protected
 * constructor. The static inflate and bind methods reach ViewDataBinding with this layout id and
 * the default binding component, and they cast the result to this type. The indicator and pager
 * are held as separate views, and nothing here connects them.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.viewpager2.widget.ViewPager2;
import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;
import net.lucode.hackware.magicindicator.MagicIndicator;

import uk.co.com.belvonor.android.R;

public abstract class ActivitySpHotListBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final SimpleTitleBarLayout titleBarLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The parameter order fixes the position of each view that a subclass must pass to this
   * constructor.
   */
  protected ActivitySpHotListBinding(Object _bindingComponent, View _root, int _localFieldCount, MagicIndicator magicIndicator, SimpleTitleBarLayout titleBarLayout, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.titleBarLayout = titleBarLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivitySpHotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpHotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivitySpHotListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sp_hot_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySpHotListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, and gets the default component through the three-argument
    // overload.
    return inflate(inflater, null, false);
  }

  public static ActivitySpHotListBinding bind(@NonNull View view) {
    // Fetches the default component inline because there is no deprecated bind overload to
    // delegate to.
    return (ActivitySpHotListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_sp_hot_list);
  }
}
