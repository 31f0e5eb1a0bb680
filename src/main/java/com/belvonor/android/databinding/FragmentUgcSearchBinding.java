/*
 * Abstract binding for fragment_ugc_search that exposes seventeen id-bearing views. These include
 * a loading bar, a switch, several layouts, a filter text, a radio group with three sort buttons,
 * a horizontal key list, two recycler lists, a divider, and a refresh container along with header
 * and footer widgets. The protected constructor only stores views that a subclass has located. The
 * static helpers hand the layout id and a component to the data binding runtime, either to inflate
 * a new tree or to bind an existing root.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import uk.co.com.belvonor.android.R;

public abstract class FragmentUgcSearchBinding extends ViewDataBinding {
  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final LinearLayout expiredUgcSwitchLayout;

  @NonNull
  public final TextView filterEntrance;

  @NonNull
  public final RelativeLayout layoutSortCondition;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout llHead;

  @NonNull
  public final RadioGroup radioSort;

  @NonNull
  public final RadioButton radioSortTypeGeneral;

  @NonNull
  public final RadioButton radioSortTypeHot;

  @NonNull
  public final RadioButton radioSortTypeLatest;

  @NonNull
  public final CustomHorizontalRecyclerView recycleHotKey;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvErrorCorrection;

  @NonNull
  public final JClassicsFooter smartFooter;

  @NonNull
  public final JClassicsHeader smartHeader;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final Switch switchDisplayExpiredUgc;

  /**
   * The seventeen views arrive in a fixed order. Three RadioButtons, two RecyclerViews and two
   * LinearLayouts share types, so mixing up their positions would still compile.
   */
  protected FragmentUgcSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomLoadingBar customLoadingBar, LinearLayout expiredUgcSwitchLayout, TextView filterEntrance, RelativeLayout layoutSortCondition, View line2, LinearLayout llHead, RadioGroup radioSort, RadioButton radioSortTypeGeneral, RadioButton radioSortTypeHot, RadioButton radioSortTypeLatest, CustomHorizontalRecyclerView recycleHotKey, RecyclerView recyclerView, RecyclerView rvErrorCorrection, JClassicsFooter smartFooter, JClassicsHeader smartHeader, SmartRefreshLayout smartRefreshLayout, Switch switchDisplayExpiredUgc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customLoadingBar = customLoadingBar;
    this.expiredUgcSwitchLayout = expiredUgcSwitchLayout;
    this.filterEntrance = filterEntrance;
    this.layoutSortCondition = layoutSortCondition;
    this.line2 = line2;
    this.llHead = llHead;
    this.radioSort = radioSort;
    this.radioSortTypeGeneral = radioSortTypeGeneral;
    this.radioSortTypeHot = radioSortTypeHot;
    this.radioSortTypeLatest = radioSortTypeLatest;
    this.recycleHotKey = recycleHotKey;
    this.recyclerView = recyclerView;
    this.rvErrorCorrection = rvErrorCorrection;
    this.smartFooter = smartFooter;
    this.smartHeader = smartHeader;
    this.smartRefreshLayout = smartRefreshLayout;
    this.switchDisplayExpiredUgc = switchDisplayExpiredUgc;
  }

  @NonNull
  public static FragmentUgcSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the deprecated overload, which does the
    // inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUgcSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast requires the runtime to produce a FragmentUgcSearchBinding for this layout id.
    return (FragmentUgcSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ugc_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUgcSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller must place getRoot() into the hierarchy.
    return inflate(inflater, null, false);
  }

  public static FragmentUgcSearchBinding bind(@NonNull View view) {
    // Binds to a root that is already inflated instead of creating one, using the default
    // component.
    return (FragmentUgcSearchBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_ugc_search);
  }
}
