/*
 * Gives typed access to the eleven id-bearing views of fragment_single_product_home, including an
 * app bar, a horizontal category list, two entrance images, a search row and a refresh container.
 * The protected constructor only stores views that a subclass has already located. The static
 * methods pass the layout id to the data binding runtime, either to inflate a new tree or to bind
 * one that already exists.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import uk.co.com.belvonor.android.R;

public abstract class FragmentSingleProductHomeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final CustomHorizontalRecyclerView cyCategory;

  @NonNull
  public final ImageView editDisclosureEntrance;

  @NonNull
  public final LinearLayout mainSearchLayout;

  @NonNull
  public final ImageView rankingListEntrance;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final View titleBarDivider;

  /**
   * The argument order must match the order in which the subclass passes views. Two LinearLayouts
   * and two ImageViews share types, so swapping them would still compile but would silently mix up
   * the fields.
   */
  protected FragmentSingleProductHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, CustomLoadingBar customLoadingBar, CustomHorizontalRecyclerView cyCategory, ImageView editDisclosureEntrance, LinearLayout mainSearchLayout, ImageView rankingListEntrance, RecyclerView recyclerView, LinearLayout searchLayout, TextView searchText, SmartRefreshLayout smartRefreshLayout, View titleBarDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.customLoadingBar = customLoadingBar;
    this.cyCategory = cyCategory;
    this.editDisclosureEntrance = editDisclosureEntrance;
    this.mainSearchLayout = mainSearchLayout;
    this.rankingListEntrance = rankingListEntrance;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
    this.searchText = searchText;
    this.smartRefreshLayout = smartRefreshLayout;
    this.titleBarDivider = titleBarDivider;
  }

  @NonNull
  public static FragmentSingleProductHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so only the four-argument overload calls the runtime.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSingleProductHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentSingleProductHomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_single_product_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSingleProductHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, since attaching to a null parent would not be
    // possible anyway.
    return inflate(inflater, null, false);
  }

  public static FragmentSingleProductHomeBinding bind(@NonNull View view) {
    // Expects the given view to be the root of this layout, and the result's fields point at that
    // view's existing children.
    return (FragmentSingleProductHomeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_single_product_home);
  }
}
