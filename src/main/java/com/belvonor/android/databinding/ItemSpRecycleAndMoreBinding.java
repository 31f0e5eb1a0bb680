/*
 * Holds typed references to the lists, titles, spacers and containers of layout
 * item_sp_recycle_and_more. Four of its sub-layouts are wrapped in their own bindings, and two of
 * those share the LayoutMoreBinding type while covering different subtrees. Fields are set once by
 * the constructor, and the static inflate and bind methods pass the layout id to the data binding
 * runtime to obtain the concrete instance.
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

public abstract class ItemSpRecycleAndMoreBinding extends ViewDataBinding {
  /**
   * A nested binding for the layout_more subtree, separate from missionCL even though both have
   * the same type.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutMoreBinding layoutMore;

  @NonNull
  public final com.belvonor.android.databinding.SpDetailItemLayoutBinding layoutTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.view.View viewDivider;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView spMoreRV;

  @NonNull
  public final android.view.View moreView;

  @NonNull
  public final LayoutSpSectionTitleBinding titleCL;

  /**
   * Bound to the missionCL view, so it has its own views apart from layoutMore.
   */
  @NonNull
  public final LayoutMoreBinding missionCL;

  @NonNull
  public final android.widget.LinearLayout llSubjectMoon;

  @NonNull
  public final android.view.View view;

  @NonNull
  public final android.widget.LinearLayout relatePostTitle;

  @NonNull
  public final android.widget.TextView txtTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView mRecyclerViewMooShow;

  /**
   * All thirteen views and bindings are positional, so this order must match the arguments in the
   * implementing constructor exactly.
   */
  protected ItemSpRecycleAndMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.belvonor.android.databinding.LayoutMoreBinding layoutMore,
      com.belvonor.android.databinding.SpDetailItemLayoutBinding layoutTitle,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.view.View viewDivider, androidx.recyclerview.widget.RecyclerView spMoreRV, android.view.View moreView, LayoutSpSectionTitleBinding titleCL, LayoutMoreBinding missionCL, android.widget.LinearLayout llSubjectMoon, android.view.View view, android.widget.LinearLayout relatePostTitle, android.widget.TextView txtTitle, androidx.recyclerview.widget.RecyclerView mRecyclerViewMooShow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutMore = layoutMore;
    this.layoutTitle = layoutTitle;
    this.recyclerView = recyclerView;
    this.viewDivider = viewDivider;
    this.spMoreRV = spMoreRV;
    this.moreView = moreView;
    this.titleCL = titleCL;
    this.missionCL = missionCL;
    this.llSubjectMoon = llSubjectMoon;
    this.view = view;
    this.relatePostTitle = relatePostTitle;
    this.txtTitle = txtTitle;
    this.mRecyclerViewMooShow = mRecyclerViewMooShow;
  }

  @NonNull
  public static ItemSpRecycleAndMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil along with the caller's parent and attach
    // flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpRecycleAndMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only if the runtime maps this layout id to a subclass of this type.
    return (ItemSpRecycleAndMoreBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_sp_recycle_and_more, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpRecycleAndMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent for layout params.
    return inflate(inflater, null, false);
  }

  public static ItemSpRecycleAndMoreBinding bind(@NonNull View view) {
    // The view must be the root of item_sp_recycle_and_more for the runtime to return this
    // binding.
    return (ItemSpRecycleAndMoreBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_sp_recycle_and_more);
  }
}
