/*
 * Abstract data binding for a layout of a LinearLayout container and four CheckBoxes, with no
 * variables. The constructor that a concrete subclass calls stores each view in a final field.
 * inflate and bind produce an instance either by inflating the layout resource or from a view that
 * is already inflated, using DataBindingUtil's default component on the paths that take none.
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

public abstract class LayoutPreferenceChildBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout container;

  /**
   * These are CheckBoxes rather than RadioButtons, so each of the four toggles on its own unless
   * calling code makes them exclusive.
   */
  @NonNull
  public final android.widget.CheckBox rbBoy;

  @NonNull
  public final android.widget.CheckBox rbGirl;

  @NonNull
  public final android.widget.CheckBox rbMaleInfant;

  @NonNull
  public final android.widget.CheckBox rbFemaleInfant;

  protected LayoutPreferenceChildBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout container, android.widget.CheckBox rbBoy, android.widget.CheckBox rbGirl, android.widget.CheckBox rbMaleInfant, android.widget.CheckBox rbFemaleInfant) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.rbBoy = rbBoy;
    this.rbGirl = rbGirl;
    this.rbMaleInfant = rbMaleInfant;
    this.rbFemaleInfant = rbFemaleInfant;
  }

  @NonNull
  public static LayoutPreferenceChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPreferenceChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaching only if attachToRoot is true; the cast trusts the library to
    // map this layout id to a subclass of this type.
    return (LayoutPreferenceChildBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_preference_child, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPreferenceChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutPreferenceChildBinding bind(@NonNull View view) {
    return (LayoutPreferenceChildBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_preference_child);
  }
}
