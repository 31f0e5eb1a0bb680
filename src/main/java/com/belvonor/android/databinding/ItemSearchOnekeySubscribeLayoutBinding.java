/*
 * Abstract binding for item_search_onekey_subscribe_layout that exposes six child views: an
 * ImageView, a LinearLayout and four TextViews. The constructor stores each view once in a final
 * field. The inflate and bind helpers reach ViewDataBinding with the default component, and the
 * shortest inflate delegates through the three-argument form to the deprecated four-argument one.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

public abstract class ItemSearchOnekeySubscribeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSubscribed;

  @NonNull
  public final LinearLayout llSubscribe;

  @NonNull
  public final TextView tvSubscribeKeyword;

  @NonNull
  public final TextView tvSubscribePrefix;

  @NonNull
  public final TextView tvSubscribed;

  @NonNull
  public final TextView tvUnsubscribe;

  /**
   * Arguments arrive in the same order as the fields. The subclass passes them from mapped slots 1
   * to 6, so reordering the parameters requires changing those slot casts.
   */
  protected ItemSearchOnekeySubscribeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSubscribed, LinearLayout llSubscribe, TextView tvSubscribeKeyword,
      TextView tvSubscribePrefix, TextView tvSubscribed, TextView tvUnsubscribe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSubscribed = ivSubscribed;
    this.llSubscribe = llSubscribe;
    this.tvSubscribeKeyword = tvSubscribeKeyword;
    this.tvSubscribePrefix = tvSubscribePrefix;
    this.tvSubscribed = tvSubscribed;
    this.tvUnsubscribe = tvUnsubscribe;
  }

  @NonNull
  public static ItemSearchOnekeySubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchOnekeySubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on this layout id resolving to a subclass of this type.
    return (ItemSearchOnekeySubscribeLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_search_onekey_subscribe_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchOnekeySubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSearchOnekeySubscribeLayoutBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, so no parent or attach choice applies.
    return (ItemSearchOnekeySubscribeLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_search_onekey_subscribe_layout);
  }
}
