/*
 * Declares the data-binding type for activity_sp_select_brand_store. It exposes a search EditText
 * with a close ImageView, a TagCloudLinkView, two TextViews, a SimpleTitleBarLayout and the
 * PtrToRefreshRecycler5Binding of an included layout. A subclass supplies all seven through the
 * protected constructor. The static inflate and bind methods reach ViewDataBinding with this
 * layout id and the default binding component, and they cast the result to this type.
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

public abstract class ActivitySpSelectBrandStoreBinding extends ViewDataBinding {
  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView tagCloudView;

  /**
   * This is a nested binding, not a view, and its views are reached through its own fields.
   */
  @NonNull
  public final PtrToRefreshRecycler5Binding recyclerBinding;

  @NonNull
  public final android.widget.ImageView ivSearchClose;

  @NonNull
  public final android.widget.EditText etSearch;

  @NonNull
  public final com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBar;

  @NonNull
  public final android.widget.TextView tvListTitle;

  @NonNull
  public final android.widget.TextView tvSelectedTitle;

  /**
   * The parameter order fixes which argument a subclass passes in which position. tvListTitle and
   * tvSelectedTitle share a type, so passing them in swapped order would still compile.
   */
  protected ActivitySpSelectBrandStoreBinding(Object _bindingComponent, View _root, int _localFieldCount, com.ns.developer.tagview.widget.TagCloudLinkView tagCloudView, PtrToRefreshRecycler5Binding recyclerBinding, android.widget.ImageView ivSearchClose, android.widget.EditText etSearch, com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBar, android.widget.TextView tvListTitle, android.widget.TextView tvSelectedTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tagCloudView = tagCloudView;
    this.recyclerBinding = recyclerBinding;
    this.ivSearchClose = ivSearchClose;
    this.etSearch = etSearch;
    this.titleBar = titleBar;
    this.tvListTitle = tvListTitle;
    this.tvSelectedTitle = tvSelectedTitle;
  }

  @NonNull
  public static ActivitySpSelectBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpSelectBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overload takes the component explicitly, while the other inflate overloads
    // supply the default component.
    return (ActivitySpSelectBrandStoreBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sp_select_brand_store, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySpSelectBrandStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the root is neither attached nor
    // given a parent's layout params.
    return inflate(inflater, null, false);
  }

  public static ActivitySpSelectBrandStoreBinding bind(@NonNull View view) {
    // Passes the layout id with the view, and the cast narrows the returned base type to this one.
    return (ActivitySpSelectBrandStoreBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_sp_select_brand_store);
  }
}
