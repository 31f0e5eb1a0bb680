/*
 * Abstract data binding for a layout of one image and three text views, exposing each as a final
 * field set by the constructor that a concrete subclass calls. The static inflate and bind methods
 * are the entry points. The short overloads pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, which either inflate the layout resource through inflateInternal or build a
 * binding for a view that is already inflated.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for item_view_topic_v2_reward_product_layout: a reward product message of the guide tab, no variables.
 */
public abstract class ItemViewTopicV2RewardProductLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvDateStr;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  /**
   * The view arguments must arrive in the same order as the fields; _localFieldCount tells
   * ViewDataBinding how many observable fields to track.
   */
  protected ItemViewTopicV2RewardProductLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPic, TextView tvDateStr, TextView tvName, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPic = ivPic;
    this.tvDateStr = tvDateStr;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemViewTopicV2RewardProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewTopicV2RewardProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root, attaching it only when attachToRoot is true, and returns the
    // binding made for the new view.
    return ViewDataBinding.<ItemViewTopicV2RewardProductLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_reward_product_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemViewTopicV2RewardProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewTopicV2RewardProductLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as passing a null root and false: the view is not attached and gets no layout params
    // from a parent.
    return ViewDataBinding.<ItemViewTopicV2RewardProductLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_reward_product_layout, null, false, component);
  }

  public static ItemViewTopicV2RewardProductLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewTopicV2RewardProductLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemViewTopicV2RewardProductLayoutBinding)bind(component, view, R.layout.item_view_topic_v2_reward_product_layout);
  }
}
