/*
 * Gives typed entry points for inflating or attaching to the fragment_search_index_ugc_layout
 * layout through the data binding runtime. Each inflate or bind overload that takes no component
 * fills in DataBindingUtil's default component and forwards to the matching overload that does
 * take one. That overload hands the layout id to ViewDataBinding, which builds and returns the
 * concrete binding object.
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
 * Abstract binding for fragment_search_index_ugc_layout, with no variables and no views read by id.
 */
public abstract class FragmentSearchIndexUgcLayoutBinding extends ViewDataBinding {
  /**
   * Takes no views because the layout exposes none by id, and passes _localFieldCount straight
   * through to ViewDataBinding.
   */
  protected FragmentSearchIndexUgcLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentSearchIndexUgcLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchIndexUgcLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchIndexUgcLayoutBinding>inflateInternal(inflater, R.layout.fragment_search_index_ugc_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchIndexUgcLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchIndexUgcLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the inflated root is never attached, so the caller must add getRoot() to a
    // container itself.
    return ViewDataBinding.<FragmentSearchIndexUgcLayoutBinding>inflateInternal(inflater, R.layout.fragment_search_index_ugc_layout, null, false, component);
  }

  public static FragmentSearchIndexUgcLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchIndexUgcLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already the root of this layout instead of inflating a new one, and the
    // cast relies on the runtime having built this layout's binding.
    return (FragmentSearchIndexUgcLayoutBinding)bind(component, view, R.layout.fragment_search_index_ugc_layout);
  }
}
