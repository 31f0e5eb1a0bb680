/*
 * Abstract data-binding type for the buy_goods_recycler_item layout. It exposes the product and
 * award images, the store name, the title, and a price row with current price, origin price and
 * discount text. The constructor stores the views the runtime located, and the static inflate and
 * bind factories pass this layout id to the runtime and cast its result.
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

public abstract class BuyGoodsRecyclerItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgProduct;

  @NonNull
  public final android.widget.ImageView imgAward;

  @NonNull
  public final android.widget.TextView tvStoreName;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.LinearLayout layoutPrice;

  @NonNull
  public final android.widget.TextView tvPrice;

  @NonNull
  public final android.widget.TextView tvOriginPrice;

  @NonNull
  public final android.widget.TextView discountDesc;

  /**
   * The eight views arrive by position and several share a type, so a subclass that swaps two
   * TextView arguments still compiles but binds the wrong views.
   */
  protected BuyGoodsRecyclerItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgProduct, android.widget.ImageView imgAward, android.widget.TextView tvStoreName, android.widget.TextView tvTitle, android.widget.LinearLayout layoutPrice, android.widget.TextView tvPrice, android.widget.TextView tvOriginPrice, android.widget.TextView discountDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgProduct = imgProduct;
    this.imgAward = imgAward;
    this.tvStoreName = tvStoreName;
    this.tvTitle = tvTitle;
    this.layoutPrice = layoutPrice;
    this.tvPrice = tvPrice;
    this.tvOriginPrice = tvOriginPrice;
    this.discountDesc = discountDesc;
  }

  @NonNull
  public static BuyGoodsRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BuyGoodsRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (BuyGoodsRecyclerItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.buy_goods_recycler_item, root, attachToRoot, component);
  }

  @NonNull
  public static BuyGoodsRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and its layout_ attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  public static BuyGoodsRecyclerItemBinding bind(@NonNull View view) {
    // The cast throws ClassCastException if the runtime resolves this layout to some other binding
    // class.
    return (BuyGoodsRecyclerItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.buy_goods_recycler_item);
  }
}
