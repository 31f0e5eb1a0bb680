/*
 * Only two entry points are offered: inflate with a parent and bind. Both use DataBindingUtil's
 * default component, and the library returns the concrete subclass.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

/**
 * Binding for item_rule_suggest: one suggested keyword with its divider.
 */
public abstract class ItemRuleSuggestBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvKeyword;

  /**
   * The argument order, divider then tvKeyword, must match slots 1 and 2 in the implementation.
   */
  protected ItemRuleSuggestBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, TextView tvKeyword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.tvKeyword = tvKeyword;
  }

  @NonNull
  public static ItemRuleSuggestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the row is added to root. Otherwise root, if given, only supplies
    // layout parameters.
    return ViewDataBinding.<ItemRuleSuggestBinding>inflateInternal(inflater, R.layout.item_rule_suggest, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ItemRuleSuggestBinding bind(@NonNull View view) {
    // The view must be an item_rule_suggest root for the library to choose this binding's
    // implementation.
    return (ItemRuleSuggestBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_rule_suggest);
  }
}
