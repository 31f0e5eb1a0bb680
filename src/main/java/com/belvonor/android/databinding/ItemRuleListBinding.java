/*
 * Defines an abstract data binding for a rule list row. It exposes keyword, store and categories
 * texts, a delete text and a divider as fields that the concrete subclass passes through the
 * constructor. The static inflate and bind methods pass this layout's resource id to the library.
 * Where no component is given, they use DataBindingUtil's default component, and the library
 * returns the subclass instance.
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

public abstract class ItemRuleListBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvKeyword;

  @NonNull
  public final TextView tvStore;

  @NonNull
  public final TextView tvCategories;

  @NonNull
  public final TextView tvDelete;

  /**
   * Typed as a plain View, so callers can only use the generic View methods on it.
   */
  @NonNull
  public final View divider;

  /**
   * The argument order must match slots 1 to 5 in the implementation's constructor call.
   */
  protected ItemRuleListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvKeyword, TextView tvStore, TextView tvCategories, TextView tvDelete, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvKeyword = tvKeyword;
    this.tvStore = tvStore;
    this.tvCategories = tvCategories;
    this.tvDelete = tvDelete;
    this.divider = divider;
  }

  @NonNull
  public static ItemRuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root. Otherwise root, if given, only supplies
    // layout parameters.
    return (ItemRuleListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_rule_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRuleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Skips the component overload and uses the default component through the three-argument form,
    // with no parent.
    return inflate(inflater, null, false);
  }

  public static ItemRuleListBinding bind(@NonNull View view) {
    // The view must be an item_rule_list root, whose tag tells the library which binding class to
    // create.
    return (ItemRuleListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_rule_list);
  }
}
