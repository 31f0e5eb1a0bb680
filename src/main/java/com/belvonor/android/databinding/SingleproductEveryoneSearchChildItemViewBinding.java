/*
 * Abstract data-binding type for singleproduct_everyone_search_child_item_view, exposing a single
 * keyword TextView. The three inflate overloads funnel into the deprecated four-argument one,
 * which calls inflateInternal with this layout's id. bind resolves a binding for a view that
 * already exists.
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

public abstract class SingleproductEveryoneSearchChildItemViewBinding extends ViewDataBinding {
    /**
     * The only child view exposed; the concrete subclass takes it from slot 1 of its mapped array.
     */
    @NonNull
  public final android.widget.TextView keywordText;

  protected SingleproductEveryoneSearchChildItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView keywordText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keywordText = keywordText;
  }

  @NonNull
  public static SingleproductEveryoneSearchChildItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and goes through the deprecated overload, so all three inflate
    // paths end in the same inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SingleproductEveryoneSearchChildItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component arrives as a plain Object and is handed on to inflateInternal unchanged.
    return (SingleproductEveryoneSearchChildItemViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.singleproduct_everyone_search_child_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static SingleproductEveryoneSearchChildItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null root and no attach, the view is created detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  public static SingleproductEveryoneSearchChildItemViewBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout through the default component, then casts the
    // result to this type.
    return (SingleproductEveryoneSearchChildItemViewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.singleproduct_everyone_search_child_item_view);
  }
}
