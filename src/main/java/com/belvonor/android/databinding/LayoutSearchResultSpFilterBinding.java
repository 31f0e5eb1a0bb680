/*
 * Abstract data binding for the search-result filter layout that has price inputs and several tag
 * clouds. It exposes fifteen views as final fields, and a generated subclass fills them once
 * through the protected constructor. Callers get an instance from the static inflate and bind
 * factories. These go through ViewDataBinding with this class's layout resource and the default
 * binding component unless another one is passed. The object returned is that subclass, cast to
 * this type. No bound variables are declared, so the view fields are the whole interface.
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

public abstract class LayoutSearchResultSpFilterBinding extends ViewDataBinding {
    /**
     * Like every view field below, this one is final and is assigned only in the constructor, so
     * it cannot be swapped for another view later.
     */
    @NonNull
  public final android.widget.EditText spMinPrice;

  @NonNull
  public final android.widget.EditText spMaxPrice;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView dealTagCloud;

  @NonNull
  public final android.widget.RelativeLayout rlCategoriesFilter;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageButton categoryFilterExpander;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView categoriesTagCloud;

  @NonNull
  public final android.widget.RelativeLayout rlSellersFilter;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageButton sellerFilterExpander;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView sellersTagCloud;

  @NonNull
  public final android.widget.RelativeLayout rlBrandFilter;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView brandTagCloud;

  @NonNull
  public final android.widget.ProgressBar loadingProgress;

  @NonNull
  public final android.widget.TextView btnResetFilter;

  @NonNull
  public final android.widget.TextView btnConfirmFilter;

  @NonNull
  public final android.widget.TextView clearPrice;

  /**
   * The subclass passes the views in exactly this parameter order. Two arguments of the same type
   * can be swapped and still compile, such as the two EditTexts or the four tag clouds, but each
   * would then be stored in the other's field.
   */
  protected LayoutSearchResultSpFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText spMinPrice,
      android.widget.EditText spMaxPrice,
      com.ns.developer.tagview.widget.TagCloudLinkView dealTagCloud,
      android.widget.RelativeLayout rlCategoriesFilter,
      androidx.appcompat.widget.AppCompatImageButton categoryFilterExpander,
      com.ns.developer.tagview.widget.TagCloudLinkView categoriesTagCloud,
      android.widget.RelativeLayout rlSellersFilter,
      androidx.appcompat.widget.AppCompatImageButton sellerFilterExpander,
      com.ns.developer.tagview.widget.TagCloudLinkView sellersTagCloud,
      android.widget.RelativeLayout rlBrandFilter,
      com.ns.developer.tagview.widget.TagCloudLinkView brandTagCloud,
      android.widget.ProgressBar loadingProgress,
      android.widget.TextView btnResetFilter,
      android.widget.TextView btnConfirmFilter,
      android.widget.TextView clearPrice) {
    // The base constructor runs first and takes the root view and the number of observable local
    // fields the subclass will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.spMinPrice = spMinPrice;
    this.spMaxPrice = spMaxPrice;
    this.dealTagCloud = dealTagCloud;
    this.rlCategoriesFilter = rlCategoriesFilter;
    this.categoryFilterExpander = categoryFilterExpander;
    this.categoriesTagCloud = categoriesTagCloud;
    this.rlSellersFilter = rlSellersFilter;
    this.sellerFilterExpander = sellerFilterExpander;
    this.sellersTagCloud = sellersTagCloud;
    this.rlBrandFilter = rlBrandFilter;
    this.brandTagCloud = brandTagCloud;
    this.loadingProgress = loadingProgress;
    this.btnResetFilter = btnResetFilter;
    this.btnConfirmFilter = btnConfirmFilter;
    this.clearPrice = clearPrice;
  }

  @NonNull
  public static LayoutSearchResultSpFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default DataBindingComponent, which is null unless one has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchResultSpFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates layout_search_result_sp_filter and creates its binding. The cast
    // holds because that layout's binding is a subclass of this type.
    return (LayoutSearchResultSpFilterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_search_result_sp_filter, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSearchResultSpFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null root with attachToRoot false returns an unattached view, and the inflater gets no
    // parent to build layout params from.
    return inflate(inflater, null, false);
  }

  public static LayoutSearchResultSpFilterBinding bind(@NonNull View view) {
    // Binds a view that has already been inflated from this layout, using the default component.
    // Unlike inflate, this result has no @NonNull annotation.
    return (LayoutSearchResultSpFilterBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_search_result_sp_filter);
  }
}
