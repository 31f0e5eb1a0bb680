/*
 * Declares the data binding type for the dialog_image_captch_for_sms layout and exposes nine of
 * its views as public final fields set once in the constructor. The static inflate and bind
 * overloads reach ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id.
 * When the caller gives no component they fill in DataBindingUtil.getDefaultComponent(). A
 * concrete subclass finds the views and passes them in.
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

public abstract class DialogImageCaptchForSmsBinding extends ViewDataBinding {
  /**
   * Only the constructor assigns these fields, so each holds the view found when the binding was
   * created and never changes.
   */
  @NonNull
  public final android.widget.ImageView bgImage;

  @NonNull
  public final android.widget.ImageView cancelButton;

  @NonNull
  public final android.widget.ImageView jigsawImage;

  @NonNull
  public final android.widget.LinearLayout layoutTips;

  @NonNull
  public final android.widget.ImageView refreshButton;

  @NonNull
  public final android.widget.SeekBar seekBar;

  @NonNull
  public final android.widget.FrameLayout thumbImage;

  @NonNull
  public final android.widget.TextView tipsText;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * Subclasses pass each view already cast to its type, in this parameter order.
   */
  protected DialogImageCaptchForSmsBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView bgImage
      , android.widget.ImageView cancelButton
      , android.widget.ImageView jigsawImage
      , android.widget.LinearLayout layoutTips
      , android.widget.ImageView refreshButton
      , android.widget.SeekBar seekBar
      , android.widget.FrameLayout thumbImage
      , android.widget.TextView tipsText
      , android.widget.TextView titleText) {
    // localFieldCount is forwarded unchanged; it sets how many observable fields the base class
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.bgImage = bgImage;
    this.cancelButton = cancelButton;
    this.jigsawImage = jigsawImage;
    this.layoutTips = layoutTips;
    this.refreshButton = refreshButton;
    this.seekBar = seekBar;
    this.thumbImage = thumbImage;
    this.tipsText = tipsText;
    this.titleText = titleText;
  }

  @NonNull
  public static DialogImageCaptchForSmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component and keeps root and attachToRoot as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogImageCaptchForSmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it when attachToRoot is true, and returns the
    // binding built for it.
    return ViewDataBinding.<DialogImageCaptchForSmsBinding>inflateInternal(inflater, R.layout.dialog_image_captch_for_sms, root, attachToRoot, component);
  }

  @NonNull
  public static DialogImageCaptchForSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogImageCaptchForSmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogImageCaptchForSmsBinding>inflateInternal(inflater, R.layout.dialog_image_captch_for_sms, null, false, component);
  }

  public static DialogImageCaptchForSmsBinding bind(@NonNull View view) {
    // Used for a view already inflated from this layout, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogImageCaptchForSmsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so the library builds the binding for this layout; the result is
    // cast to this type.
    return (DialogImageCaptchForSmsBinding)bind(component, view, R.layout.dialog_image_captch_for_sms);
  }
}
