/*
 * Creates the binding for fragment_search_index_deal_layout, either by inflating that layout or by
 * attaching to a view already inflated from it. Every factory ends in the base class's
 * inflateInternal or bind with this layout id. The non-deprecated overloads pass the default
 * component from DataBindingUtil, while the deprecated ones forward a component chosen by the
 * caller. The binding it returns gives access only to what the base class provides, such as the
 * root view.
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
 * Abstract binding for fragment_search_index_deal_layout, with no variables and no views read by id.
 */
public abstract class FragmentSearchIndexDealLayoutBinding extends ViewDataBinding {
  /**
   * Takes no view arguments; the subclass passes its field count through unchanged.
   */
  protected FragmentSearchIndexDealLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentSearchIndexDealLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchIndexDealLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic type argument types the result of inflateInternal, so no cast is needed.
    return ViewDataBinding.<FragmentSearchIndexDealLayoutBinding>inflateInternal(inflater, R.layout.fragment_search_index_deal_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchIndexDealLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchIndexDealLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The parent is fixed to null and attach to false.
    return ViewDataBinding.<FragmentSearchIndexDealLayoutBinding>inflateInternal(inflater, R.layout.fragment_search_index_deal_layout, null, false, component);
  }

  public static FragmentSearchIndexDealLayoutBinding bind(@NonNull View view) {
    // The view must be the root of this layout; the overload below casts the binding the base
    // class returns for it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchIndexDealLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSearchIndexDealLayoutBinding)bind(component, view, R.layout.fragment_search_index_deal_layout);
  }
}
