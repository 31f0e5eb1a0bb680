/*
 * Abstract data-binding type for search_sp_rank_item, giving typed access to a rank row: an icon,
 * an included rank index layout, title, price, list price, store name, view count, and an up icon
 * with its value text. The constructor stores the views that the concrete subclass pulls out of
 * its mapped view array. The static factories inflate the layout or bind an existing view, always
 * through the default DataBindingComponent.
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

public abstract class SearchSpRankItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView icon;

  /**
   * Holds the binding of an included layout rather than a bare view; the rank index views are
   * reached through that binding's own fields.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutSearchRankIndexBinding rankInfo;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView price;

  @NonNull
  public final android.widget.TextView listPrice;

  @NonNull
  public final android.widget.TextView storeName;

  @NonNull
  public final android.widget.TextView viewNum;

  @NonNull
  public final android.widget.ImageView upIcon;

  @NonNull
  public final android.widget.TextView upValue;

  /**
   * The arguments come in the order the subclass reads them from slots 1 to 9 of its mapped array.
   * Several neighbours share the TextView type, so swapping two of them still compiles but puts
   * views into the wrong fields.
   */
  protected SearchSpRankItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView icon, com.belvonor.android.databinding.LayoutSearchRankIndexBinding rankInfo, android.widget.TextView titleText, android.widget.TextView price, android.widget.TextView listPrice, android.widget.TextView storeName, android.widget.TextView viewNum, android.widget.ImageView upIcon, android.widget.TextView upValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.rankInfo = rankInfo;
    this.titleText = titleText;
    this.price = price;
    this.listPrice = listPrice;
    this.storeName = storeName;
    this.viewNum = viewNum;
    this.upIcon = upIcon;
    this.upValue = upValue;
  }

  @NonNull
  public static SearchSpRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Both inflate overloads and bind pass the same layout id, so each of them yields a binding
    // for search_sp_rank_item.
    return ViewDataBinding.<SearchSpRankItemBinding>inflateInternal(inflater, R.layout.search_sp_rank_item, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchSpRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null root and no attach, the row is created detached; a list adapter can add it to
    // its parent later.
    return ViewDataBinding.<SearchSpRankItemBinding>inflateInternal(inflater, R.layout.search_sp_rank_item, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static SearchSpRankItemBinding bind(@NonNull View view) {
    // Works on a view inflated elsewhere from this layout; the result is cast to this type.
    return (SearchSpRankItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.search_sp_rank_item);
  }
}
