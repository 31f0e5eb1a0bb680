/*
 * Abstract data-binding type for singleproduct_everyone_search_item, exposing one RecyclerView.
 * The three inflate overloads all reach the deprecated four-argument one, which passes this
 * layout's id to inflateInternal. bind resolves the binding for an already inflated view, and the
 * concrete subclass fills the field from its mapped array.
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

public abstract class SingleproductEveryoneSearchItemBinding extends ViewDataBinding {
    /**
     * The list view taken from slot 1 of the subclass's mapped array; its adapter and layout
     * manager are set by callers.
     */
    @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  protected SingleproductEveryoneSearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static SingleproductEveryoneSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, so this overload and the one-argument overload share the
    // deprecated path below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SingleproductEveryoneSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Casts the binding returned by inflateInternal for this layout's id to this type.
    return (SingleproductEveryoneSearchItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.singleproduct_everyone_search_item, root, attachToRoot, component);
  }

  @NonNull
  public static SingleproductEveryoneSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no parent and no attach.
    return inflate(inflater, null, false);
  }

  public static SingleproductEveryoneSearchItemBinding bind(@NonNull View view) {
    // Resolves the binding of an existing view of this layout through the default component.
    return (SingleproductEveryoneSearchItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.singleproduct_everyone_search_item);
  }
}
