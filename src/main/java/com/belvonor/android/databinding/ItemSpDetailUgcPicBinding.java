/*
 * Binds layout item_sp_detail_ugc_pic to typed fields by view id. inflate builds the view tree and
 * calls bind, which requires img_fan, ll_buy and ll_pic in that order and throws for the first one
 * not found; the root LinearLayout is kept private and returned by getRoot.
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

public final class ItemSpDetailUgcPicBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView imgFan;

  @NonNull
  public final android.widget.LinearLayout llBuy;

  @NonNull
  public final android.widget.FrameLayout llPic;

  /**
   * Reachable only through bind, so every field is non-null once constructed.
   */
  private ItemSpDetailUgcPicBinding(@NonNull android.widget.LinearLayout rootView,
      @NonNull android.widget.ImageView imgFan,
      @NonNull android.widget.LinearLayout llBuy,
      @NonNull android.widget.FrameLayout llPic) {
    this.rootView = rootView;
    this.imgFan = imgFan;
    this.llBuy = llBuy;
    this.llPic = llPic;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpDetailUgcPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpDetailUgcPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is ignored at inflation and applied below, so the parent only provides layout
    // params here.
    View root = inflater.inflate(R.layout.item_sp_detail_ugc_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpDetailUgcPicBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out of this block to the throw that follows it.
    missingId: {
      id = R.id.img_fan;
      android.widget.ImageView imgFan = ViewBindings.findChildViewById(rootView, id);
      if (imgFan == null) {
        break missingId;
      }

      id = R.id.ll_buy;
      android.widget.LinearLayout llBuy = ViewBindings.findChildViewById(rootView, id);
      if (llBuy == null) {
        break missingId;
      }

      id = R.id.ll_pic;
      // ll_pic is read as a FrameLayout; a view of another class at that id fails with
      // ClassCastException on this line.
      android.widget.FrameLayout llPic = ViewBindings.findChildViewById(rootView, id);
      if (llPic == null) {
        break missingId;
      }

      // Reached only after all three lookups have succeeded.
      return new ItemSpDetailUgcPicBinding((android.widget.LinearLayout) rootView, imgFan, llBuy, llPic);
    }
    // id still holds the failed lookup, so its resource name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
