/*
 * Abstract data binding for the UGC search-result filter layout. It exposes nine views as final
 * fields: category and seller rows with their expander buttons and tag clouds, a loading bar, and
 * reset and confirm buttons. A generated subclass supplies the views through the protected
 * constructor. Callers get instances from the static inflate and bind factories, which route
 * through ViewDataBinding with layout_search_result_ugc_filter and the default component. No
 * variables are declared.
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

public abstract class LayoutSearchResultUgcFilterBinding extends ViewDataBinding {
    /**
     * Each view field is final and is set only by the constructor below.
     */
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
  public final android.widget.ProgressBar loadingProgress;

  @NonNull
  public final android.widget.TextView btnResetFilter;

  @NonNull
  public final android.widget.TextView btnConfirmFilter;

  /**
   * The argument order must match the subclass's cast list, and several arguments share a type.
   * Passing the two RelativeLayouts, the two expanders or the two tag clouds in the wrong order
   * would still compile.
   */
  protected LayoutSearchResultUgcFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout rlCategoriesFilter,
      androidx.appcompat.widget.AppCompatImageButton categoryFilterExpander,
      com.ns.developer.tagview.widget.TagCloudLinkView categoriesTagCloud,
      android.widget.RelativeLayout rlSellersFilter,
      androidx.appcompat.widget.AppCompatImageButton sellerFilterExpander,
      com.ns.developer.tagview.widget.TagCloudLinkView sellersTagCloud,
      android.widget.ProgressBar loadingProgress,
      android.widget.TextView btnResetFilter,
      android.widget.TextView btnConfirmFilter) {
    // The base constructor gets the binding component, the root and the count of observed local
    // fields before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.rlCategoriesFilter = rlCategoriesFilter;
    this.categoryFilterExpander = categoryFilterExpander;
    this.categoriesTagCloud = categoriesTagCloud;
    this.rlSellersFilter = rlSellersFilter;
    this.sellerFilterExpander = sellerFilterExpander;
    this.sellersTagCloud = sellersTagCloud;
    this.loadingProgress = loadingProgress;
    this.btnResetFilter = btnResetFilter;
    this.btnConfirmFilter = btnConfirmFilter;
  }

  @NonNull
  public static LayoutSearchResultUgcFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent, which is null when none has been installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchResultUgcFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast is valid because inflateInternal builds the binding registered for this layout
    // resource.
    return (LayoutSearchResultUgcFilterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_search_result_ugc_filter, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSearchResultUgcFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  public static LayoutSearchResultUgcFilterBinding bind(@NonNull View view) {
    // Binds an existing view inflated from layout_search_result_ugc_filter. This variant is not
    // annotated @NonNull.
    return (LayoutSearchResultUgcFilterBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_search_result_ugc_filter);
  }
}
