/*
 * Abstract data binding for the activity_edit_rule layout that exposes a title bar, a keyword
 * field and three text views as final fields. The static inflate and bind methods go through
 * ViewDataBinding with the default component, and the library creates the concrete subclass that
 * fills these fields.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class ActivityEditRuleBinding extends ViewDataBinding {
  @NonNull
  public final SimpleTitleBarLayout titleBarLayout;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final TextView tvStore;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvSave;

  /**
   * _localFieldCount is passed on unchanged so that ViewDataBinding can size its table of observed
   * fields.
   */
  protected ActivityEditRuleBinding(Object _bindingComponent, View _root, int _localFieldCount, SimpleTitleBarLayout titleBarLayout, EditText etKeyword, TextView tvStore, TextView tvCategory, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBarLayout = titleBarLayout;
    this.etKeyword = etKeyword;
    this.tvStore = tvStore;
    this.tvCategory = tvCategory;
    this.tvSave = tvSave;
  }

  @NonNull
  public static ActivityEditRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library creates the binding class registered for this layout id; the cast assumes that
    // class extends this one.
    return (ActivityEditRuleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_edit_rule, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the default component is added by the
    // three-argument overload.
    return inflate(inflater, null, false);
  }

  public static ActivityEditRuleBinding bind(@NonNull View view) {
    // Binds a view that is already inflated; the layout id tells the library which binding class
    // to build for it.
    return (ActivityEditRuleBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_edit_rule);
  }
}
