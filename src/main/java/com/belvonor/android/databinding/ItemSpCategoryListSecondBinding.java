/*
 * Exposes the name TextView and nested RecyclerView of layout item_sp_category_list_second, and
 * offers static entry points that either inflate that layout or attach to a view already inflated
 * from it. Each path passes the layout id to the data binding runtime, which builds the binding
 * instance returned here.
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

public abstract class ItemSpCategoryListSecondBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  protected ItemSpCategoryListSecondBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvName, androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ItemSpCategoryListSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered as the DataBindingUtil default, or null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpCategoryListSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemSpCategoryListSecondBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_sp_category_list_second, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpCategoryListSecondBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are ignored and the view comes back
    // detached.
    return inflate(inflater, null, false);
  }

  public static ItemSpCategoryListSecondBinding bind(@NonNull View view) {
    // The layout id tells the runtime which binding to build, so the view must be the root of this
    // layout.
    return (ItemSpCategoryListSecondBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_sp_category_list_second);
  }
}
