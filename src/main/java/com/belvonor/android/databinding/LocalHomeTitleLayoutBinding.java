/*
 * Exposes the local home title layout's back, share, city name, cooperation text, search box and
 * toolbar views as final fields. Creation runs through paired overloads: each plain inflate or
 * bind forwards to a deprecated twin, passing DataBindingUtil's default component. The twin calls
 * ViewDataBinding with R.layout.local_home_title_layout, which builds the concrete subclass for
 * that layout.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for local_home_title_layout: the local home title bar with its city, search and share views, no variables.
 */
public abstract class LocalHomeTitleLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cityShare;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ImageView localMainBack;

  @NonNull
  public final TextView localMainCityName;

  @NonNull
  public final TextView localMainCooperation;

  @NonNull
  public final RelativeLayout localSearchLayout;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final LinearLayout toolBar;

  /**
   * Fields are only stored here. The subclass looks each view up by id while building these
   * arguments, before this constructor runs.
   */
  protected LocalHomeTitleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView cityShare, FrameLayout contentFrame, LinearLayout titleLayout, ImageView localMainBack, TextView localMainCityName, TextView localMainCooperation, RelativeLayout localSearchLayout, ImageView searchClose, ImageView searchIcon, TextView searchText, LinearLayout toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityShare = cityShare;
    this.contentFrame = contentFrame;
    this.titleLayout = titleLayout;
    this.localMainBack = localMainBack;
    this.localMainCityName = localMainCityName;
    this.localMainCooperation = localMainCooperation;
    this.localSearchLayout = localSearchLayout;
    this.searchClose = searchClose;
    this.searchIcon = searchIcon;
    this.searchText = searchText;
    this.toolBar = toolBar;
  }

  @NonNull
  public static LocalHomeTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LocalHomeTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated; callers reach it through the overload above, which supplies the default
    // component.
    return ViewDataBinding.<LocalHomeTitleLayoutBinding>inflateInternal(inflater, R.layout.local_home_title_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LocalHomeTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LocalHomeTitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the three-argument inflate with a null root and attach set to false, so the result
    // is detached and gets no parent LayoutParams.
    return ViewDataBinding.<LocalHomeTitleLayoutBinding>inflateInternal(inflater, R.layout.local_home_title_layout, null, false, component);
  }

  public static LocalHomeTitleLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocalHomeTitleLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // This cast relies on ViewDataBinding mapping this layout id to a subclass of this type.
    return (LocalHomeTitleLayoutBinding)bind(component, view, R.layout.local_home_title_layout);
  }
}
