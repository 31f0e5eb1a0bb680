/*
 * Holds typed references to a back ImageView, a MagicIndicator and a ViewPager2 found under the
 * LinearLayout root of pager_activity_buy_goods_layout. Both inflate overloads end in the
 * three-argument one, which inflates without attaching and adds the root to the parent only when
 * asked, then passes the root to bind. bind looks up each required child by id in a fixed order
 * and stops at the first one that is absent, so no binding is ever built with a null view.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import net.lucode.hackware.magicindicator.MagicIndicator;
import uk.co.com.belvonor.android.R;

/**
 * Holds the views of pager_activity_buy_goods_layout: the tabs of a post's goods and mentions.
 */
public final class PagerActivityBuyGoodsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  private PagerActivityBuyGoodsLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerActivityBuyGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerActivityBuyGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root itself, which bind can
    // cast; parent still supplies the layout params.
    View root = inflater.inflate(R.layout.pager_activity_buy_goods_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerActivityBuyGoodsLayoutBinding bind(@NonNull View rootView) {
    // id keeps the id last looked up, so after a break out of the labeled block it names the
    // missing view for the error message.
    int id;
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches the root's descendants, not the root itself.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PagerActivityBuyGoodsLayoutBinding((LinearLayout) rootView, btnBack, magicIndicator, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
