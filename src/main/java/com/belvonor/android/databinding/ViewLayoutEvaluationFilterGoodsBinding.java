/*
 * Exposes the views of the goods filter panel so calling code can reach them directly. These are
 * three tag clouds with their rows (category, store and goods), a progress bar, an expander text,
 * and the reset and confirm buttons. The layout binds no values, so every field is a view
 * reference set once by the constructor. The inflate overloads create the panel from
 * view_layout_evaluation_filter_goods, and bind wraps one already inflated. Overloads without a
 * component use DataBindingUtil's default.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ns.developer.tagview.widget.TagCloudLinkView;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for view_layout_evaluation_filter_goods: the goods filter drawer: categories, stores and goods as tags, with reset and confirm, no variables.
 */
public abstract class ViewLayoutEvaluationFilterGoodsBinding extends ViewDataBinding {
  /**
   * Confirm and reset are plain TextViews; the binding sets no click handling on them.
   */
  @NonNull
  public final TextView btnConfirmFilter;

  @NonNull
  public final TextView btnResetFilter;

  /**
   * Progress indicator; this binding never changes its visibility.
   */
  @NonNull
  public final ProgressBar filterProgressLoading;

  /**
   * Section rows for category, goods and store; the binding only exposes them and never modifies
   * them.
   */
  @NonNull
  public final RelativeLayout filterRlCategory;

  @NonNull
  public final RelativeLayout filterRlGoods;

  @NonNull
  public final RelativeLayout filterRlStore;

  /**
   * Tag clouds from the tagview library; the binding adds no tags, so their content comes from
   * calling code.
   */
  @NonNull
  public final TagCloudLinkView filterTclvCategory;

  @NonNull
  public final TagCloudLinkView filterTclvGoods;

  @NonNull
  public final TagCloudLinkView filterTclvStore;

  /**
   * Expander text for the store section; nothing in the binding reacts to it.
   */
  @NonNull
  public final TextView storeFilterExpander;

  /**
   * Receives the ten views in the order the subclass reads them from bindings slots 1 to 10.
   */
  protected ViewLayoutEvaluationFilterGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnConfirmFilter, TextView btnResetFilter, ProgressBar filterProgressLoading, RelativeLayout filterRlCategory, RelativeLayout filterRlGoods, RelativeLayout filterRlStore, TagCloudLinkView filterTclvCategory, TagCloudLinkView filterTclvGoods, TagCloudLinkView filterTclvStore, TextView storeFilterExpander) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirmFilter = btnConfirmFilter;
    this.btnResetFilter = btnResetFilter;
    this.filterProgressLoading = filterProgressLoading;
    this.filterRlCategory = filterRlCategory;
    this.filterRlGoods = filterRlGoods;
    this.filterRlStore = filterRlStore;
    this.filterTclvCategory = filterTclvCategory;
    this.filterTclvGoods = filterTclvGoods;
    this.filterTclvStore = filterTclvStore;
    this.storeFilterExpander = storeFilterExpander;
  }

  @NonNull
  public static ViewLayoutEvaluationFilterGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards; with attachToRoot false the parent only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLayoutEvaluationFilterGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the panel layout and returns the binding tied to its root view.
    return ViewDataBinding.<ViewLayoutEvaluationFilterGoodsBinding>inflateInternal(inflater, R.layout.view_layout_evaluation_filter_goods, root, attachToRoot, component);
  }

  @NonNull
  public static ViewLayoutEvaluationFilterGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLayoutEvaluationFilterGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the panel has no container layout params until it is added to
    // one.
    return ViewDataBinding.<ViewLayoutEvaluationFilterGoodsBinding>inflateInternal(inflater, R.layout.view_layout_evaluation_filter_goods, null, false, component);
  }

  public static ViewLayoutEvaluationFilterGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLayoutEvaluationFilterGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout; the base result is cast to this type.
    return (ViewLayoutEvaluationFilterGoodsBinding)bind(component, view, R.layout.view_layout_evaluation_filter_goods);
  }
}
