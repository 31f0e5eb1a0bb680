/*
 * Abstract data-binding base for layout_search_deal_header that holds five views of the header,
 * among them two radio buttons and a switch. The subclass constructor passes them in already cast
 * from its mapped array. The static inflate and bind overloads reach the library with this
 * layout's id and fill in DataBindingUtil's default component where none is given.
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

/**
 * Abstract binding for layout_search_deal_header, with no variables and no views read by id.
 */
public abstract class LayoutSearchDealHeaderBinding extends ViewDataBinding {
    @NonNull
  public final android.widget.TextView tvFilterEntrance;

  @NonNull
  public final android.widget.RadioButton rbRelevance;

  @NonNull
  public final android.widget.RadioButton rbLatest;

  @NonNull
  public final android.widget.LinearLayout llExpired;

  @NonNull
  public final android.widget.Switch switchExpired;

  /**
   * Views arrive in the order of the concrete binding's slots 1 to 5, so reordering the parameters
   * here must be matched by the casts there.
   */
  protected LayoutSearchDealHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvFilterEntrance,
      android.widget.RadioButton rbRelevance,
      android.widget.RadioButton rbLatest,
      android.widget.LinearLayout llExpired,
      android.widget.Switch switchExpired) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFilterEntrance = tvFilterEntrance;
    this.rbRelevance = rbRelevance;
    this.rbLatest = rbLatest;
    this.llExpired = llExpired;
    this.switchExpired = switchExpired;
  }

  @NonNull
  public static LayoutSearchDealHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchDealHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and builds the binding in the library; attachToRoot decides whether the
    // new tree is added to root.
    return ViewDataBinding.<LayoutSearchDealHeaderBinding>inflateInternal(inflater, R.layout.layout_search_deal_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSearchDealHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchDealHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Detached variant: it passes a null parent and false, so the caller must add getRoot() to a
    // hierarchy itself.
    return ViewDataBinding.<LayoutSearchDealHeaderBinding>inflateInternal(inflater, R.layout.layout_search_deal_header, null, false, component);
  }

  public static LayoutSearchDealHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSearchDealHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the library's binding for this layout id to this type.
    return (LayoutSearchDealHeaderBinding)bind(component, view, R.layout.layout_search_deal_header);
  }
}
