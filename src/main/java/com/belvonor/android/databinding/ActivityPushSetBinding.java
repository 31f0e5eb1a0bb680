/*
 * Declares the typed view holder for the push settings screen on the data binding runtime. Static
 * inflate and bind calls resolve to a generated subclass, which passes the located views into the
 * constructor, where they become final fields. The fields cover a title bar, a category area with
 * a wrapping container, and four push options. Each option has both an ImageView and a Switch,
 * plus prompt and rule-manager text views.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;
import com.google.android.flexbox.FlexboxLayout;

import uk.co.com.belvonor.android.R;

public abstract class ActivityPushSetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout categoryLayout;

  /**
   * FlexboxLayout wraps its children onto new lines, so this container can hold a varying number
   * of items.
   */
  @NonNull
  public final FlexboxLayout fbExcludedCategory;

  /**
   * The four push options (guide, hot, main, personalized) each have an ImageView here and a
   * matching Switch below; both kinds are kept as separate fields.
   */
  @NonNull
  public final ImageView ivPushGuideSwitch;

  @NonNull
  public final ImageView ivPushHotSwitch;

  @NonNull
  public final ImageView ivPushMainSwitch;

  @NonNull
  public final ImageView ivPushPersonalizedSwitch;

  @NonNull
  public final Switch pushGuideSwitch;

  @NonNull
  public final Switch pushHotSwitch;

  @NonNull
  public final Switch pushMainSwitch;

  @NonNull
  public final Switch pushPersonalizedSwitch;

  @NonNull
  public final SimpleTitleBarLayout titleBarLayout;

  @NonNull
  public final TextView tvPushMainSwitchPrompt;

  @NonNull
  public final TextView txtRuleManager;

  /**
   * A subclass passes thirteen views in this exact order. Four ImageViews and four Switches sit
   * side by side, so a swapped argument compiles but binds the wrong view. The local field count
   * is forwarded unchanged to ViewDataBinding.
   */
  protected ActivityPushSetBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout categoryLayout, FlexboxLayout fbExcludedCategory, ImageView ivPushGuideSwitch, ImageView ivPushHotSwitch, ImageView ivPushMainSwitch, ImageView ivPushPersonalizedSwitch, Switch pushGuideSwitch, Switch pushHotSwitch, Switch pushMainSwitch, Switch pushPersonalizedSwitch, SimpleTitleBarLayout titleBarLayout, TextView tvPushMainSwitchPrompt, TextView txtRuleManager) {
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
  public static ActivityPushSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPushSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates activity_push_set and returns the binding mapped to that layout, which
    // is cast here.
    return (ActivityPushSetBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_push_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPushSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached; the caller adds the returned root to its hierarchy.
    return inflate(inflater, null, false);
  }

  public static ActivityPushSetBinding bind(@NonNull View view) {
    // Binds a view already inflated from activity_push_set, using the default component to pick
    // the generated class.
    return (ActivityPushSetBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_push_set);
  }
}
