/*
 * Holds typed references to a RecyclerView, a header, a footer and the refresh container, which a
 * subclass constructor passes in after the library has found them. Callers get an instance by
 * inflating the layout or by binding a view already inflated from it. Both paths use the default
 * DataBindingComponent.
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

import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import uk.co.com.belvonor.android.R;

/**
 * Binding for smart_refresh_layout: a pull-to-refresh list with its header and footer.
 */
public abstract class SmartRefreshLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final JClassicsFooter smartFooter;

  @NonNull
  public final JClassicsHeader smartHeader;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * _localFieldCount is how many observable fields the subclass watches. Each view is stored
   * exactly as given.
   */
  protected SmartRefreshLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, JClassicsFooter smartFooter, JClassicsHeader smartHeader,
      SmartRefreshLayout smartRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.smartFooter = smartFooter;
    this.smartHeader = smartHeader;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @NonNull
  public static SmartRefreshLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the new layout is added to root. The library picks the concrete
    // subclass mapped to this layout id.
    return ViewDataBinding.<SmartRefreshLayoutBinding>inflateInternal(inflater, R.layout.smart_refresh_layout, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static SmartRefreshLayoutBinding bind(@NonNull View view) {
    // The library chooses the binding by this layout id, and the cast narrows its general return
    // type.
    return (SmartRefreshLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.smart_refresh_layout);
  }
}
