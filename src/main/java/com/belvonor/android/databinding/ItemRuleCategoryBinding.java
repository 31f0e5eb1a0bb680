/*
 * Defines an abstract data binding for a rule-category row that exposes a name text and a check
 * image. The concrete subclass passes both views in through the constructor. Callers get an
 * instance from inflate or bind. These pass this layout's resource id to the library, together
 * with DataBindingUtil's default component where no component is given.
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

public abstract class ItemRuleCategoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivCheck;

  /**
   * The order tvName then ivCheck must match the slots 1 and 2 that the implementation passes.
   */
  protected ItemRuleCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName, ImageView ivCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.ivCheck = ivCheck;
  }

  @NonNull
  public static ItemRuleCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRuleCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the library mapping item_rule_category to a subclass of this type.
    return (ItemRuleCategoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_rule_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRuleCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row is detached and has no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  public static ItemRuleCategoryBinding bind(@NonNull View view) {
    // The view must be the root of an item_rule_category layout, or the library cannot pick this
    // binding's implementation.
    return (ItemRuleCategoryBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_rule_category);
  }
}
