/*
 * Abstract binding for item_search_everyone_search_layout that exposes its RecyclerView as
 * rvEveryoneSearch. The inflate overloads funnel into the deprecated four-argument one, which
 * calls ViewDataBinding.inflateInternal and casts the result. bind wraps an existing view using
 * the default component.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

public abstract class ItemSearchEveryoneSearchLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvEveryoneSearch;

  protected ItemSearchEveryoneSearchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvEveryoneSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvEveryoneSearch = rvEveryoneSearch;
  }

  @NonNull
  public static ItemSearchEveryoneSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchEveryoneSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemSearchEveryoneSearchLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_search_everyone_search_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchEveryoneSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, and the three-argument overload then adds the default
    // component.
    return inflate(inflater, null, false);
  }

  public static ItemSearchEveryoneSearchLayoutBinding bind(@NonNull View view) {
    return (ItemSearchEveryoneSearchLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_search_everyone_search_layout);
  }
}
