/*
 * Abstract data-binding base for layout_search_result_deal_filter that holds nine views. These are
 * category and seller filter sections, each with a title row, an expander button and a tag cloud
 * view, plus a progress bar and two action buttons. A subclass constructor supplies them already
 * cast, and the static inflate and bind methods reach the library with this layout's id. The short
 * inflate goes through the three-argument overload, and bind takes no component argument.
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

public abstract class LayoutSearchResultDealFilterBinding extends ViewDataBinding {
    @NonNull
  public final android.widget.RelativeLayout rlCategoriesFilter;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageButton categoryFilterExpander;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView filterCategory;

  @NonNull
  public final android.widget.RelativeLayout rlSellersFilter;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageButton sellerFilterExpander;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView filterSeller;

  @NonNull
  public final android.widget.ProgressBar progressLoading;

  @NonNull
  public final android.widget.TextView btnResetFilter;

  @NonNull
  public final android.widget.TextView btnConfirmFilter;

  /**
   * Parameters arrive in the order a subclass casts them; the fields are final, so the views stay
   * fixed for the binding's lifetime.
   */
  protected LayoutSearchResultDealFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout rlCategoriesFilter,
      androidx.appcompat.widget.AppCompatImageButton categoryFilterExpander,
      com.ns.developer.tagview.widget.TagCloudLinkView filterCategory,
      android.widget.RelativeLayout rlSellersFilter,
      androidx.appcompat.widget.AppCompatImageButton sellerFilterExpander,
      com.ns.developer.tagview.widget.TagCloudLinkView filterSeller,
      android.widget.ProgressBar progressLoading,
      android.widget.TextView btnResetFilter,
      android.widget.TextView btnConfirmFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlCategoriesFilter = rlCategoriesFilter;
    this.categoryFilterExpander = categoryFilterExpander;
    this.filterCategory = filterCategory;
    this.rlSellersFilter = rlSellersFilter;
    this.sellerFilterExpander = sellerFilterExpander;
    this.filterSeller = filterSeller;
    this.progressLoading = progressLoading;
    this.btnResetFilter = btnResetFilter;
    this.btnConfirmFilter = btnConfirmFilter;
  }

  @NonNull
  public static LayoutSearchResultDealFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchResultDealFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout and builds its binding; the cast narrows the result to this
    // type.
    return (LayoutSearchResultDealFilterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_search_result_deal_filter, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSearchResultDealFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and goes through the overload above, which adds DataBindingUtil's default
    // component.
    return inflate(inflater, null, false);
  }

  public static LayoutSearchResultDealFilterBinding bind(@NonNull View view) {
    // Always uses the default component, the same one the inflate overloads fill in, and asks the
    // library for the binding of this layout id.
    return (LayoutSearchResultDealFilterBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_search_result_deal_filter);
  }
}
