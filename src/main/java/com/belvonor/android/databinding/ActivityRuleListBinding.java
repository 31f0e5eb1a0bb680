/*
 * Declares the typed view holder for the rule list screen on the data binding runtime. A generated
 * subclass, reached through the static inflate and bind calls, locates twenty objects and passes
 * them to the constructor, which stores them as final fields. One of them, llRuleHot, is the
 * binding of an included layout rather than a view. The rest cover a title bar, login and prompt
 * notices, add-rule controls, a scrolling area, and a SmartRefreshLayout holding a sliding list
 * with header and footer.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.DmSlideNestedScrollView;
import com.mb.library.ui.widget.SlideRecyclerView;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import uk.co.com.belvonor.android.R;

public abstract class ActivityRuleListBinding extends ViewDataBinding {
  /**
   * A TextView, despite the btn prefix.
   */
  @NonNull
  public final TextView btnAddRule;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout llAddRuleBottom;

  @NonNull
  public final LinearLayout llMain;

  /**
   * The binding of an included layout, despite the ll prefix; its views are reached through its
   * own fields.
   */
  @NonNull
  public final LayoutRuleHotBinding llRuleHot;

  @NonNull
  public final RelativeLayout notifyLoginLayout;

  @NonNull
  public final TextView notifyLoginText;

  @NonNull
  public final TextView notifyText;

  @NonNull
  public final SlideRecyclerView recyclerView;

  /**
   * A plain RelativeLayout here, neither a binding nor a RecyclerView.
   */
  @NonNull
  public final RelativeLayout refreshRecycler;

  @NonNull
  public final RelativeLayout rlPromptLayout;

  @NonNull
  public final RelativeLayout rlRuleAdd;

  @NonNull
  public final DmSlideNestedScrollView scrollView;

  @NonNull
  public final JClassicsFooter smartFooter;

  @NonNull
  public final JClassicsHeader smartHeader;

  /**
   * SmartRefreshLayout drives pull-to-refresh and load-more. smartHeader and smartFooter are kept
   * as separate fields alongside it.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final SimpleTitleBarLayout titleBarLayout;

  @NonNull
  public final TextView txtAddInfo;

  /**
   * A LinearLayout, despite the txt prefix.
   */
  @NonNull
  public final LinearLayout txtAddRule;

  /**
   * A subclass passes twenty objects in this exact order. The types repeat, with four TextViews,
   * four LinearLayouts and four RelativeLayouts, so a swapped argument compiles but binds the
   * wrong view. The local field count goes unchanged to ViewDataBinding.
   */
  protected ActivityRuleListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnAddRule, CustomLoadingBar customLoadingBar, LinearLayout layoutHeader, LinearLayout llAddRuleBottom, LinearLayout llMain, LayoutRuleHotBinding llRuleHot, RelativeLayout notifyLoginLayout, TextView notifyLoginText, TextView notifyText, SlideRecyclerView recyclerView, RelativeLayout refreshRecycler, RelativeLayout rlPromptLayout, RelativeLayout rlRuleAdd, DmSlideNestedScrollView scrollView, JClassicsFooter smartFooter, JClassicsHeader smartHeader, SmartRefreshLayout smartRefreshLayout, SimpleTitleBarLayout titleBarLayout, TextView txtAddInfo, LinearLayout txtAddRule) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddRule = btnAddRule;
    this.customLoadingBar = customLoadingBar;
    this.layoutHeader = layoutHeader;
    this.llAddRuleBottom = llAddRuleBottom;
    this.llMain = llMain;
    this.llRuleHot = llRuleHot;
    this.notifyLoginLayout = notifyLoginLayout;
    this.notifyLoginText = notifyLoginText;
    this.notifyText = notifyText;
    this.recyclerView = recyclerView;
    this.refreshRecycler = refreshRecycler;
    this.rlPromptLayout = rlPromptLayout;
    this.rlRuleAdd = rlRuleAdd;
    this.scrollView = scrollView;
    this.smartFooter = smartFooter;
    this.smartHeader = smartHeader;
    this.smartRefreshLayout = smartRefreshLayout;
    this.titleBarLayout = titleBarLayout;
    this.txtAddInfo = txtAddInfo;
    this.txtAddRule = txtAddRule;
  }

  @NonNull
  public static ActivityRuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates activity_rule_list and returns its mapped binding, cast to this type.
    return (ActivityRuleListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_rule_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRuleListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller places the returned root.
    return inflate(inflater, null, false);
  }

  public static ActivityRuleListBinding bind(@NonNull View view) {
    // Wraps an existing view from activity_rule_list through the default component.
    return (ActivityRuleListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_rule_list);
  }
}
