/*
 * View binding for news_detail_header_sp_layout that finds seven required children under a
 * LinearLayout root and keeps them in public final fields. inflate builds the view tree and always
 * goes through bind, which looks up each id in turn and stops at the first one that is absent. One
 * child is an included layout; it is wrapped in its own binding through that binding's bind rather
 * than kept as a plain view. A missing view ends the lookup with a NullPointerException naming its
 * resource, so a returned binding has every field non-null.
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

public final class NewsDetailHeaderSpLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout llStore;

  @NonNull
  public final android.widget.LinearLayout lyDealSummary;

  @NonNull
  public final com.belvonor.android.databinding.NewsDetailHeaderWebAboveSpDetailBinding spHeader;

  @NonNull
  public final android.widget.TextView tvDealSummaryTitle;

  @NonNull
  public final android.widget.TextView tvStore;

  @NonNull
  public final android.widget.TextView viewLatestDeal;

  @NonNull
  public final com.draleren.expressnews.dealdetail.DmWebView wvDealSummary;

  private NewsDetailHeaderSpLayoutBinding(@NonNull android.widget.LinearLayout rootView,
      @NonNull android.widget.LinearLayout llStore,
      @NonNull android.widget.LinearLayout lyDealSummary,
      @NonNull com.belvonor.android.databinding.NewsDetailHeaderWebAboveSpDetailBinding spHeader,
      @NonNull android.widget.TextView tvDealSummaryTitle,
      @NonNull android.widget.TextView tvStore,
      @NonNull android.widget.TextView viewLatestDeal,
      @NonNull com.draleren.expressnews.dealdetail.DmWebView wvDealSummary) {
    this.rootView = rootView;
    this.llStore = llStore;
    this.lyDealSummary = lyDealSummary;
    this.spHeader = spHeader;
    this.tvDealSummaryTitle = tvDealSummaryTitle;
    this.tvStore = tvStore;
    this.viewLatestDeal = viewLatestDeal;
    this.wvDealSummary = wvDealSummary;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsDetailHeaderSpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsDetailHeaderSpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout params and never attaches here, so bind always receives
    // the layout's own root.
    View root = inflater.inflate(R.layout.news_detail_header_sp_layout, parent, false);
    // attachToParent needs a non-null parent; the root is added as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsDetailHeaderSpLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break out of this block leaves id naming the view
    // that was not found; for example, if tv_store is absent, id holds R.id.tv_store and the four
    // views before it were found.
    missingId: {
      id = R.id.ll_store;
      android.widget.LinearLayout llStore = ViewBindings.findChildViewById(rootView, id);
      if (llStore == null) {
        break missingId;
      }

      id = R.id.ly_deal_summary;
      android.widget.LinearLayout lyDealSummary = ViewBindings.findChildViewById(rootView, id);
      if (lyDealSummary == null) {
        break missingId;
      }

      id = R.id.sp_header;
      View spHeader = ViewBindings.findChildViewById(rootView, id);
      if (spHeader == null) {
        break missingId;
      }
      // Wrapped in the header's own binding, and that binding is stored instead of the raw view.
      com.belvonor.android.databinding.NewsDetailHeaderWebAboveSpDetailBinding binding_spHeader = com.belvonor.android.databinding.NewsDetailHeaderWebAboveSpDetailBinding.bind(spHeader);

      id = R.id.tv_deal_summary_title;
      android.widget.TextView tvDealSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDealSummaryTitle == null) {
        break missingId;
      }

      id = R.id.tv_store;
      android.widget.TextView tvStore = ViewBindings.findChildViewById(rootView, id);
      if (tvStore == null) {
        break missingId;
      }

      id = R.id.view_latest_deal;
      android.widget.TextView viewLatestDeal = ViewBindings.findChildViewById(rootView, id);
      if (viewLatestDeal == null) {
        break missingId;
      }

      id = R.id.wv_deal_summary;
      com.draleren.expressnews.dealdetail.DmWebView wvDealSummary = ViewBindings.findChildViewById(rootView, id);
      if (wvDealSummary == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new NewsDetailHeaderSpLayoutBinding((android.widget.LinearLayout) rootView, llStore, lyDealSummary, binding_spHeader, tvDealSummaryTitle, tvStore, viewLatestDeal, wvDealSummary);
    }
    // getResourceName gives the full package:type/entry name of the id, which goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
