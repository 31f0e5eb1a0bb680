/*
 * Abstract data binding for layout_search_title_for_result. It holds no view fields and no
 * variables, so an instance only wraps the inflated root. Its static inflate and bind factories
 * delegate to ViewDataBinding with this layout resource, using the default component unless one is
 * given.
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
 * Abstract binding for layout_search_title_for_result, with no variables and no views read by id.
 */
public abstract class LayoutSearchTitleForResultBinding extends ViewDataBinding {
  /**
   * Only the component, root and observed-field count are passed up, since no views are exposed.
   */
  protected LayoutSearchTitleForResultBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutSearchTitleForResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchTitleForResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument means no cast is needed on the result.
    return ViewDataBinding.<LayoutSearchTitleForResultBinding>inflateInternal(inflater, R.layout.layout_search_title_for_result, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSearchTitleForResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchTitleForResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root comes back unattached, because no parent is given.
    return ViewDataBinding.<LayoutSearchTitleForResultBinding>inflateInternal(inflater, R.layout.layout_search_title_for_result, null, false, component);
  }

  public static LayoutSearchTitleForResultBinding bind(@NonNull View view) {
    // Binds an existing view from this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSearchTitleForResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSearchTitleForResultBinding)bind(component, view, R.layout.layout_search_title_for_result);
  }
}
