/*
 * Exposes the two recycler lists, the title row and the title text of fragment_sp_category_list as
 * fields that are set once in the protected constructor. The inflate and bind helpers pass the
 * layout id and a component to the data binding runtime, which builds and returns the concrete
 * binding.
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

public abstract class FragmentSpCategoryListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvFirst;

  @NonNull
  public final android.widget.LinearLayout llTitle;

  @NonNull
  public final android.widget.TextView tvTitile;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSecond;

  /**
   * The fields are final, so a binding points at the same views for its whole life.
   */
  protected FragmentSpCategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView rvFirst, android.widget.LinearLayout llTitle, android.widget.TextView tvTitile, androidx.recyclerview.widget.RecyclerView rvSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvFirst = rvFirst;
    this.llTitle = llTitle;
    this.tvTitile = tvTitile;
    this.rvSecond = rvSecond;
  }

  @NonNull
  public static FragmentSpCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSpCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the caller's component through unchanged, and the cast needs the runtime to map this
    // layout id to this binding type.
    return (FragmentSpCategoryListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sp_category_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  public static FragmentSpCategoryListBinding bind(@NonNull View view) {
    return (FragmentSpCategoryListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_sp_category_list);
  }
}
