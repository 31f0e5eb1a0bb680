/*
 * Declares the typed view fields of the detail page layout, including nested bindings for the
 * bottom toolbar, the refresh recycler and LayoutTimeDownBinding, and leaves change tracking to a
 * concrete subclass. Both bind methods funnel into ViewDataBinding.bind with
 * R.layout.sp_detail_layout, which returns the concrete binding registered for that layout. The
 * constructor only forwards the local field count and stores the views it is given.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mb.library.ui.widget.ResizeLayout;

import uk.co.com.belvonor.android.R;

public abstract class SpDetailLayoutBinding extends ViewDataBinding {
  @NonNull
  public final WidgetBottomToolbarBinding bottomToolbar;

  @NonNull
  public final TextView editSearchKeyWord;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final PtrToRefreshRecycler4Binding refreshRecycler;

  @NonNull
  public final RelativeLayout rlFashSale;

  @NonNull
  public final LayoutTimeDownBinding rlZky;

  @NonNull
  public final LinearLayout searchEditLayout;

  @NonNull
  public final ResizeLayout sp;

  @NonNull
  public final View statusBarPlaceHolder;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track; the Impl passes 1,
   * for refreshRecycler.
   */
  protected SpDetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WidgetBottomToolbarBinding bottomToolbar, TextView editSearchKeyWord, ImageView iconSearch,
      ImageView ivBack, ImageView ivMore, PtrToRefreshRecycler4Binding refreshRecycler,
      RelativeLayout rlFashSale, LayoutTimeDownBinding rlZky, LinearLayout searchEditLayout,
      ResizeLayout sp, View statusBarPlaceHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomToolbar = bottomToolbar;
    this.editSearchKeyWord = editSearchKeyWord;
    this.iconSearch = iconSearch;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.refreshRecycler = refreshRecycler;
    this.rlFashSale = rlFashSale;
    this.rlZky = rlZky;
    this.searchEditLayout = searchEditLayout;
    this.sp = sp;
    this.statusBarPlaceHolder = statusBarPlaceHolder;
  }

  public static SpDetailLayoutBinding bind(@NonNull View view) {
    // Uses the app-wide default component set through DataBindingUtil, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpDetailLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding is cast to this abstract type, so callers see only the fields declared
    // here.
    return (SpDetailLayoutBinding)bind(component, view, R.layout.sp_detail_layout);
  }
}
