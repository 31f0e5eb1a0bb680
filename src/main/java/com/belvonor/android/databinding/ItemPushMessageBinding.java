/*
 * Declares sixteen references into the item_push_message row, mostly TextViews, plus two
 * LinearLayout containers, an ImageView, a nested LayoutPushMessageFromBinding, a RecyclerView and
 * a plain divider View. The subclass passes these views to the protected constructor in a fixed
 * order. Callers create instances through the inflate overloads, which all end at inflateInternal
 * with the item_push_message layout, or through bind for a view already inflated from it.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class ItemPushMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemIconView;

  @NonNull
  public final TextView topTagText;

  @NonNull
  public final TextView itemNameText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView listPriceText;

  @NonNull
  public final TextView sourceText;

  @NonNull
  public final TextView lastDayText;

  @NonNull
  public final LinearLayout llFire;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final LinearLayout dealCommentLayout;

  @NonNull
  public final TextView itemCommentNum;

  @NonNull
  public final TextView itemGoodNum;

  /**
   * Holds a binding for the from_binding view rather than the view itself;
   * ItemPushMessageBindingImpl builds it with LayoutPushMessageFromBinding.bind.
   */
  @NonNull
  public final LayoutPushMessageFromBinding fromBinding;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final View lineView;

  /**
   * Arguments must arrive in the declared order, since neighbouring parameters share types and a
   * swap would compile but bind the wrong views.
   */
  protected ItemPushMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView itemIconView, TextView topTagText, TextView itemNameText, TextView subtitleText, TextView priceText, TextView listPriceText, TextView sourceText, TextView lastDayText, LinearLayout llFire, TextView itemTime, LinearLayout dealCommentLayout, TextView itemCommentNum, TextView itemGoodNum, LayoutPushMessageFromBinding fromBinding, RecyclerView recycleView, View lineView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemIconView = itemIconView;
    this.topTagText = topTagText;
    this.itemNameText = itemNameText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.listPriceText = listPriceText;
    this.sourceText = sourceText;
    this.lastDayText = lastDayText;
    this.llFire = llFire;
    this.itemTime = itemTime;
    this.dealCommentLayout = dealCommentLayout;
    this.itemCommentNum = itemCommentNum;
    this.itemGoodNum = itemGoodNum;
    this.fromBinding = fromBinding;
    this.recycleView = recycleView;
    this.lineView = lineView;
  }

  @NonNull
  public static ItemPushMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component overload with the default component supplied by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPushMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_push_message and returns the binding for its root; the cast
    // relies on that layout mapping to this type.
    return (ItemPushMessageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_push_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPushMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // parent itself.
    return inflate(inflater, null, false);
  }

  public static ItemPushMessageBinding bind(@NonNull View view) {
    // Returns the binding for a view inflated from item_push_message, resolved with the default
    // component.
    return (ItemPushMessageBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_push_message);
  }
}
