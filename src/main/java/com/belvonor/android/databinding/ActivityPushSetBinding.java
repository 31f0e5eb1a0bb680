package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class ActivityPushSetBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout categoryLayout;

  @NonNull
  public final com.google.android.flexbox.FlexboxLayout fbExcludedCategory;

  @NonNull
  public final android.widget.ImageView ivPushGuideSwitch;

  @NonNull
  public final android.widget.ImageView ivPushHotSwitch;

  @NonNull
  public final android.widget.ImageView ivPushMainSwitch;

  @NonNull
  public final android.widget.ImageView ivPushPersonalizedSwitch;

  @NonNull
  public final android.widget.Switch pushGuideSwitch;

  @NonNull
  public final android.widget.Switch pushHotSwitch;

  @NonNull
  public final android.widget.Switch pushMainSwitch;

  @NonNull
  public final android.widget.Switch pushPersonalizedSwitch;

  @NonNull
  public final com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBarLayout;

  @NonNull
  public final android.widget.TextView tvPushMainSwitchPrompt;

  @NonNull
  public final android.widget.TextView txtRuleManager;

  protected ActivityPushSetBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.LinearLayout categoryLayout
      , com.google.android.flexbox.FlexboxLayout fbExcludedCategory
      , android.widget.ImageView ivPushGuideSwitch
      , android.widget.ImageView ivPushHotSwitch
      , android.widget.ImageView ivPushMainSwitch
      , android.widget.ImageView ivPushPersonalizedSwitch
      , android.widget.Switch pushGuideSwitch
      , android.widget.Switch pushHotSwitch
      , android.widget.Switch pushMainSwitch
      , android.widget.Switch pushPersonalizedSwitch
      , com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBarLayout
      , android.widget.TextView tvPushMainSwitchPrompt
      , android.widget.TextView txtRuleManager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryLayout = categoryLayout;
    this.fbExcludedCategory = fbExcludedCategory;
    this.ivPushGuideSwitch = ivPushGuideSwitch;
    this.ivPushHotSwitch = ivPushHotSwitch;
    this.ivPushMainSwitch = ivPushMainSwitch;
    this.ivPushPersonalizedSwitch = ivPushPersonalizedSwitch;
    this.pushGuideSwitch = pushGuideSwitch;
    this.pushHotSwitch = pushHotSwitch;
    this.pushMainSwitch = pushMainSwitch;
    this.pushPersonalizedSwitch = pushPersonalizedSwitch;
    this.titleBarLayout = titleBarLayout;
    this.tvPushMainSwitchPrompt = tvPushMainSwitchPrompt;
    this.txtRuleManager = txtRuleManager;
  }

  @NonNull
  public static ActivityPushSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPushSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPushSetBinding>inflateInternal(inflater, R.layout.activity_push_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPushSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPushSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityPushSetBinding>inflateInternal(inflater, R.layout.activity_push_set, null, false, component);
  }

  public static ActivityPushSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPushSetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPushSetBinding)bind(component, view, R.layout.activity_push_set);
  }
}
