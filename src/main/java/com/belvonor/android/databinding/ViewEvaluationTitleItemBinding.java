/*
 * Declares the title-item binding. It exposes two views that callers reach directly, an image and
 * the title text. It also holds three nullable strings that feed the layout: text colour, title
 * and subtitle. Getters return the stored strings as they are. The setters are left to a subclass,
 * which stores the value, marks it dirty and asks for a rebind. The static inflate and bind
 * overloads create or attach the binding; those without a component fall back to DataBindingUtil's
 * default.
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
 * Abstract binding for view_evaluation_title_item: a section title of the channel page; its text and colour come from the variables.
 */
public abstract class ViewEvaluationTitleItemBinding extends ViewDataBinding {
  /**
   * Image beside the title; no variable drives it, so callers set its content themselves.
   */
  @NonNull
  public final ImageView ivTitleImage;

  /**
   * Title text view, written from mTitle and, when a colour is set, coloured from mTextColor on
   * each rebind.
   */
  @NonNull
  public final TextView titleTv;

  /**
   * Last value given to setTextColor; the subclass parses it with Color.parseColor when it
   * rebinds.
   */
  @Nullable
  protected String mTextColor;

  /**
   * Title text; null is allowed and shows as empty text.
   */
  @Nullable
  protected String mTitle;

  /**
   * Subtitle text, shown in a view the binding keeps private, so it reaches the screen only
   * through setSubtitle.
   */
  @Nullable
  protected String mSubtitle;

  protected ViewEvaluationTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivTitleImage, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTitleImage = ivTitleImage;
    this.titleTv = titleTv;
  }

  /**
   * Stores the colour and schedules a rebind; the getter returns the stored string, which may not
   * be on screen yet.
   */
  public abstract void setTextColor(@Nullable String textColor);

  @Nullable
  public String getTextColor() {
    return mTextColor;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setSubtitle(@Nullable String subtitle);

  @Nullable
  public String getSubtitle() {
    return mSubtitle;
  }

  @NonNull
  public static ViewEvaluationTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates view_evaluation_title_item and returns the binding tied to its
    // root.
    return ViewDataBinding.<ViewEvaluationTitleItemBinding>inflateInternal(inflater, R.layout.view_evaluation_title_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root starts without container layout params.
    return ViewDataBinding.<ViewEvaluationTitleItemBinding>inflateInternal(inflater, R.layout.view_evaluation_title_item, null, false, component);
  }

  public static ViewEvaluationTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout; the base bind result is cast to this type.
    return (ViewEvaluationTitleItemBinding)bind(component, view, R.layout.view_evaluation_title_item);
  }
}
