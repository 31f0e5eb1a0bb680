/*
 * Declares the data-binding type for item_hot_brand_store_category, exposing six id-tagged views
 * as public final fields: a LinearLayout, three TextViews, a NestedScrollableHost and a
 * RecyclerView. The static inflate and bind methods hand the layout id to the data-binding runtime
 * and cast what it returns. The protected constructor receives views that the concrete subclass
 * has already located.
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

public abstract class ItemHotBrandStoreCategoryBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llHot;

  @NonNull
  public final android.widget.TextView tvRank;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvSpNum;

  @NonNull
  public final com.mb.library.ui.slideback.NestedScrollableHost scrollHost;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSps;

  /**
   * Each field is assigned once here and never reassigned; this constructor does no lookups
   * itself, so the arguments must arrive in field order from the subclass.
   */
  protected ItemHotBrandStoreCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout llHot, android.widget.TextView tvRank, android.widget.TextView tvTitle, android.widget.TextView tvSpNum, com.mb.library.ui.slideback.NestedScrollableHost scrollHost, androidx.recyclerview.widget.RecyclerView rvSps) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llHot = llHot;
    this.tvRank = tvRank;
    this.tvTitle = tvTitle;
    this.tvSpNum = tvSpNum;
    this.scrollHost = scrollHost;
    this.rvSps = rvSps;
  }

  @NonNull
  public static ItemHotBrandStoreCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHotBrandStoreCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument goes straight to inflateInternal; the shorter overloads pass
    // DataBindingUtil's default component, and the one-argument form also uses a null parent and
    // no attachment.
    return (ItemHotBrandStoreCategoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_hot_brand_store_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHotBrandStoreCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemHotBrandStoreCategoryBinding bind(@NonNull View view) {
    return (ItemHotBrandStoreCategoryBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_hot_brand_store_category);
  }
}
