/*
 * Declares the data-binding type for activity_sp_content_list. It keeps a title bar, a drawer
 * layout and a fragment container as views, and it keeps a filter bar and a result filter as the
 * bindings of included layouts. A subclass supplies all five through the protected constructor.
 * The static inflate and bind methods go to ViewDataBinding with this layout id and the default
 * binding component, and they cast the result to this type.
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

public abstract class ActivitySpContentListBinding extends ViewDataBinding {
  @NonNull
  public final com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBar;

  /**
   * Typed as LayoutSpFilterBarBinding, so callers reach the included layout's views through this
   * binding rather than through a plain view.
   */
  @NonNull
  public final LayoutSpFilterBarBinding layoutFilter;

  @NonNull
  public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

  @NonNull
  public final android.widget.FrameLayout fragmentContainer;

  /**
   * Binding of the included layout_sp_tag_result_filter. The subclass places it inside the drawer
   * layout.
   */
  @NonNull
  public final LayoutSpTagResultFilterBinding layoutResultFilter;

  protected ActivitySpContentListBinding(Object _bindingComponent, View _root, int _localFieldCount, com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBar, LayoutSpFilterBarBinding layoutFilter, androidx.drawerlayout.widget.DrawerLayout drawerLayout, android.widget.FrameLayout fragmentContainer, LayoutSpTagResultFilterBinding layoutResultFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.layoutFilter = layoutFilter;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.layoutResultFilter = layoutResultFilter;
  }

  @NonNull
  public static ActivitySpContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This deprecated overload takes the component explicitly, while the other inflate overloads
    // pass DataBindingUtil.getDefaultComponent().
    return (ActivitySpContentListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sp_content_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySpContentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySpContentListBinding bind(@NonNull View view) {
    // Passes the layout id with the view, and the cast narrows the returned base type to this one.
    return (ActivitySpContentListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_sp_content_list);
  }
}
