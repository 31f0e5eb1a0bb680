/*
 * Holds fourteen child views of a product recommendation row under a LinearLayout root: a rounded
 * product image, two further images, and eleven text views for prices, titles, description, store
 * and time. inflate creates the layout and passes its root to bind. bind looks up each view by id
 * in a fixed order and throws on the first one missing, so a successful bind leaves every field
 * non-null. Nothing here sets text or images; callers fill the public fields.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class ItemSingleProductRecommendBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers get the row's outer view typed as
   * LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * A rounded image view from an imported library; the view with id singleproduct_img must be of
   * this class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final com.makeramen.roundedimageview.RoundedImageView singleproductImg;

  @NonNull
  public final android.widget.ImageView imgAward;

  @NonNull
  public final android.widget.TextView productPrice;

  @NonNull
  public final android.widget.TextView productOriginalPrice;

  @NonNull
  public final android.widget.TextView productTitle;

  @NonNull
  public final android.widget.TextView productDescription;

  @NonNull
  public final android.widget.TextView singleproductStore;

  @NonNull
  public final android.widget.TextView singleproductViewNumTime;

  /**
   * imgSp and the tv-prefixed texts form a second set of views next to the product-prefixed ones,
   * and both sets must exist in the layout for bind to succeed.
   */
  @NonNull
  public final android.widget.ImageView imgSp;

  @NonNull
  public final android.widget.TextView tvOriginPrice;

  @NonNull
  public final android.widget.TextView tvPrice;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvStore;

  @NonNull
  public final android.widget.TextView tvTime;

  /**
   * Private, so instances come only from bind, which passes every view already checked for null.
   */
  private ItemSingleProductRecommendBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.makeramen.roundedimageview.RoundedImageView singleproductImg, @NonNull android.widget.ImageView imgAward, @NonNull android.widget.TextView productPrice, @NonNull android.widget.TextView productOriginalPrice, @NonNull android.widget.TextView productTitle, @NonNull android.widget.TextView productDescription, @NonNull android.widget.TextView singleproductStore, @NonNull android.widget.TextView singleproductViewNumTime, @NonNull android.widget.ImageView imgSp, @NonNull android.widget.TextView tvOriginPrice, @NonNull android.widget.TextView tvPrice, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvStore, @NonNull android.widget.TextView tvTime) {
    this.rootView = rootView;
    this.singleproductImg = singleproductImg;
    this.imgAward = imgAward;
    this.productPrice = productPrice;
    this.productOriginalPrice = productOriginalPrice;
    this.productTitle = productTitle;
    this.productDescription = productDescription;
    this.singleproductStore = singleproductStore;
    this.singleproductViewNumTime = singleproductViewNumTime;
    this.imgSp = imgSp;
    this.tvOriginPrice = tvOriginPrice;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvStore = tvStore;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleProductRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the row no parent, so it has no layout parameters until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleProductRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the call returns the row's own root, which bind needs, while
    // parent still supplies layout parameters; adding to parent happens afterwards.
    View root = inflater.inflate(R.layout.item_single_product_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleProductRecommendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before the lookup, so a break leaves id at the view that was not found;
    // the block's end is reached only when all fourteen views were found.
    missingId: {
      id = R.id.singleproduct_img;
      // Searches below rootView and yields null for a missing id.
      com.makeramen.roundedimageview.RoundedImageView singleproductImg = ViewBindings.findChildViewById(rootView, id);
      if (singleproductImg == null) {
        break missingId;
      }

      id = R.id.imgAward;
      android.widget.ImageView imgAward = ViewBindings.findChildViewById(rootView, id);
      if (imgAward == null) {
        break missingId;
      }

      id = R.id.product_price;
      android.widget.TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_original_price;
      android.widget.TextView productOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (productOriginalPrice == null) {
        break missingId;
      }

      id = R.id.product_title;
      android.widget.TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.product_description;
      android.widget.TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.singleproduct_store;
      android.widget.TextView singleproductStore = ViewBindings.findChildViewById(rootView, id);
      if (singleproductStore == null) {
        break missingId;
      }

      id = R.id.singleproduct_view_num_time;
      android.widget.TextView singleproductViewNumTime = ViewBindings.findChildViewById(rootView, id);
      if (singleproductViewNumTime == null) {
        break missingId;
      }

      // Checked only after the first eight views are found, so a layout missing several views
      // reports only the first one in this order.
      id = R.id.img_sp;
      android.widget.ImageView imgSp = ViewBindings.findChildViewById(rootView, id);
      if (imgSp == null) {
        break missingId;
      }

      id = R.id.tv_origin_price;
      android.widget.TextView tvOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      android.widget.TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_store;
      android.widget.TextView tvStore = ViewBindings.findChildViewById(rootView, id);
      if (tvStore == null) {
        break missingId;
      }

      id = R.id.tv_time;
      android.widget.TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemSingleProductRecommendBinding((android.widget.LinearLayout) rootView, singleproductImg, imgAward, productPrice, productOriginalPrice, productTitle, productDescription, singleproductStore, singleproductViewNumTime, imgSp, tvOriginPrice, tvPrice, tvTitle, tvStore, tvTime);
    }
    // Example: if singleproduct_img and imgAward are found but product_price is absent, id holds
    // R.id.product_price, and getResourceName turns it into the full package:type/name string used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, not as a layout-specific exception
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
