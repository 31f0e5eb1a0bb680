/*
 * Declares the typed view holder for the preference screen, built on the data binding runtime. The
 * static inflate and bind calls hand the work to ViewDataBinding and DataBindingUtil, which build
 * a generated subclass that fills the final fields once. Two check boxes and two text views are
 * exposed as views. The included child layout is exposed as its own binding, named layoutBoy.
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

public abstract class ActivityPreferenceBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox rbFemale;

  @NonNull
  public final android.widget.CheckBox rbMale;

  /**
   * Binding of the included preference child layout rather than a view; the child's views are
   * reached through its own fields.
   */
  @NonNull
  public final LayoutPreferenceChildBinding layoutBoy;

  @NonNull
  public final android.widget.TextView btnCacnle;

  @NonNull
  public final android.widget.TextView btnOk;

  /**
   * A subclass passes the five objects in this exact order; the two CheckBox and two TextView
   * arguments share types, so a swap would still compile.
   */
  protected ActivityPreferenceBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.CheckBox rbFemale, android.widget.CheckBox rbMale, LayoutPreferenceChildBinding layoutBoy, android.widget.TextView btnCacnle, android.widget.TextView btnOk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.layoutBoy = layoutBoy;
    this.btnCacnle = btnCacnle;
    this.btnOk = btnOk;
  }

  @NonNull
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component so callers need not.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates activity_preference and returns its mapped binding, hence the cast.
    return (ActivityPreferenceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_preference, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  public static ActivityPreferenceBinding bind(@NonNull View view) {
    // Binds an existing view inflated from activity_preference through the default component.
    return (ActivityPreferenceBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_preference);
  }
}
