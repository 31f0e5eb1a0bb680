/*
 * Abstract data binding for news_push_msg_main_layout, exposing ten child views as public final
 * fields, among them a MagicIndicator, a ViewPager2, three AppCompatImageViews and the toolBar and
 * top containers. The static inflate and bind factories give the layout id to the data binding
 * runtime, which creates the concrete subclass; that subclass passes the located views, in
 * parameter order, to the protected constructor. Shorter factories supply defaults, the default
 * binding component or a null parent, before calling the fuller one. Callers read and set up the
 * views through the fields.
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

public abstract class NewsPushMsgMainLayoutBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView bubbleSubscribeTips;

  @NonNull
  public final android.widget.ImageView imgCancle;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  @NonNull
  public final android.widget.LinearLayout rlOpenMsgToast;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView search;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView subscribe;

  @NonNull
  public final android.widget.RelativeLayout toolBar;

  @NonNull
  public final android.widget.FrameLayout top;

  @NonNull
  public final android.widget.TextView txtOpen;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  /**
   * Takes the ten views in parameter order and stores each once; the fields are final, so a
   * binding always refers to the views it was built with.
   */
  protected NewsPushMsgMainLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView bubbleSubscribeTips, android.widget.ImageView imgCancle, net.lucode.hackware.magicindicator.MagicIndicator indicator, android.widget.LinearLayout rlOpenMsgToast, androidx.appcompat.widget.AppCompatImageView search, androidx.appcompat.widget.AppCompatImageView subscribe, android.widget.RelativeLayout toolBar, android.widget.FrameLayout top, android.widget.TextView txtOpen, androidx.viewpager2.widget.ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bubbleSubscribeTips = bubbleSubscribeTips;
    this.imgCancle = imgCancle;
    this.indicator = indicator;
    this.rlOpenMsgToast = rlOpenMsgToast;
    this.search = search;
    this.subscribe = subscribe;
    this.toolBar = toolBar;
    this.top = top;
    this.txtOpen = txtOpen;
    this.viewPager = viewPager;
  }

  @NonNull
  public static NewsPushMsgMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewsPushMsgMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime's result is cast to this abstract type, so the binding it returns for this
    // layout must extend it.
    return (NewsPushMsgMainLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.news_push_msg_main_layout, root, attachToRoot, component);
  }

  @NonNull
  public static NewsPushMsgMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NewsPushMsgMainLayoutBinding bind(@NonNull View view) {
    // Wraps an existing view from this layout instead of inflating one.
    return (NewsPushMsgMainLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.news_push_msg_main_layout);
  }
}
