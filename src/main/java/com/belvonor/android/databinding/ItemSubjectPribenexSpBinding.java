/*
 * Declares the data-binding type for item_subject_pribenex_sp. The layout has two images, a frame
 * around one of them, an included post-user block exposed as its own LayoutPostUserBinding, a
 * container, a name label, and current and struck-through old price labels. The subclass
 * constructor fills these final fields once. The inflate overloads all reach inflateInternal with
 * this layout id, and bind wraps a view already inflated from the layout.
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

public abstract class ItemSubjectPribenexSpBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgMoon;

  @NonNull
  public final android.widget.ImageView ivSpCover;

  @NonNull
  public final android.widget.FrameLayout layoutImgMoon;

  /**
   * This is an included layout exposed as its own binding, so its inner views are reached through
   * llPostUser rather than by id on this item.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutPostUserBinding llPostUser;

  @NonNull
  public final android.widget.LinearLayout llSp;

  @NonNull
  public final android.widget.TextView tvSpName;

  @NonNull
  public final android.widget.TextView txtPrice;

  /**
   * This is a StrikeThroughTextView rather than a plain TextView, so the layout must declare that
   * class or the subclass's cast fails.
   */
  @NonNull
  public final com.mb.library.ui.widget.StrikeThroughTextView txtPriceOld;

  protected ItemSubjectPribenexSpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imgMoon,
      android.widget.ImageView ivSpCover,
      android.widget.FrameLayout layoutImgMoon,
      com.belvonor.android.databinding.LayoutPostUserBinding llPostUser,
      android.widget.LinearLayout llSp,
      android.widget.TextView tvSpName,
      android.widget.TextView txtPrice,
      com.mb.library.ui.widget.StrikeThroughTextView txtPriceOld) {
    // ItemSubjectPribenexSpBindingImpl passes 0 for _localFieldCount, since it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgMoon = imgMoon;
    this.ivSpCover = ivSpCover;
    this.layoutImgMoon = layoutImgMoon;
    this.llPostUser = llPostUser;
    this.llSp = llSp;
    this.tvSpName = tvSpName;
    this.txtPrice = txtPrice;
    this.txtPriceOld = txtPriceOld;
  }

  @NonNull
  public static ItemSubjectPribenexSpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSubjectPribenexSpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemSubjectPribenexSpBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_subject_pribenex_sp, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSubjectPribenexSpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  public static ItemSubjectPribenexSpBinding bind(@NonNull View view) {
    // The cast depends on the view having been inflated from item_subject_pribenex_sp.
    return (ItemSubjectPribenexSpBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_subject_pribenex_sp);
  }
}
