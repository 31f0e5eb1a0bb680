/*
 * Binds the LinearLayout root of pribenex_activity_detail_head_layout and its nine required
 * children. Among them are a geo LinearLayout, an indicator and a custom view pager, title,
 * description, page-count, disclosure and report texts, and an included goods layout. Both inflate
 * overloads inflate without attaching, add the root to the parent only when asked, and return
 * bind's result. bind finds each id in turn. The included goods view is passed to
 * PribenexDetailHeadGoodsBinding.bind, which can fail on its own missing views. Any failure here
 * throws NullPointerException naming the first id not found.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.mb.library.ui.widget.viewpager.RedBookViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;
import uk.co.com.belvonor.android.R;

/**
 * Holds the views of pribenex_activity_detail_head_layout: the header of a post's detail page.
 */
public final class PribenexActivityDetailHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout geoContainer;

  @NonNull
  public final MagicIndicator indicator;

  /**
   * A nested binding, so the goods area's own views are reached through this field's members.
   */
  @NonNull
  public final PribenexDetailHeadGoodsBinding layoutGoods;

  /**
   * The description is a UgcEditText; the lookup returns it typed as that class.
   */
  @NonNull
  public final UgcEditText tvDescription;

  @NonNull
  public final TextView tvDisclosure;

  @NonNull
  public final TextView tvPageCount;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RedBookViewPager viewPager;

  private PribenexActivityDetailHeadLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout geoContainer, @NonNull MagicIndicator indicator, @NonNull PribenexDetailHeadGoodsBinding layoutGoods, @NonNull UgcEditText tvDescription, @NonNull TextView tvDisclosure, @NonNull TextView tvPageCount, @NonNull TextView tvReport, @NonNull TextView tvTitle, @NonNull RedBookViewPager viewPager) {
    this.rootView = rootView;
    this.geoContainer = geoContainer;
    this.indicator = indicator;
    this.layoutGoods = layoutGoods;
    this.tvDescription = tvDescription;
    this.tvDisclosure = tvDisclosure;
    this.tvPageCount = tvPageCount;
    this.tvReport = tvReport;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexActivityDetailHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexActivityDetailHeadLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root, which bind must cast to
    // LinearLayout.
    View root = inflater.inflate(R.layout.pribenex_activity_detail_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexActivityDetailHeadLayoutBinding bind(@NonNull View rootView) {
    // id always holds the id last sought, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.geo_container;
      LinearLayout geoContainer = ViewBindings.findChildViewById(rootView, id);
      if (geoContainer == null) {
        break missingId;
      }

      // Lookups run from geo_container to view_pager, so when several views are missing only the
      // earliest is reported.
      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.layout_goods;
      // The include's id becomes the included root's id, so it is found like any other child.
      View layoutGoodsView = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoodsView == null) {
        break missingId;
      }
      // If a goods child is missing, that bind throws first, and tv_description and the ids after
      // it are not checked.
      PribenexDetailHeadGoodsBinding layoutGoods = PribenexDetailHeadGoodsBinding.bind(layoutGoodsView);

      id = R.id.tv_description;
      UgcEditText tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_disclosure;
      TextView tvDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclosure == null) {
        break missingId;
      }

      id = R.id.tv_page_count;
      TextView tvPageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCount == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // Searches the root's descendants for the id, so the pager is found even when nested.
      RedBookViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PribenexActivityDetailHeadLayoutBinding((LinearLayout) rootView, geoContainer, indicator, layoutGoods, tvDescription, tvDisclosure, tvPageCount, tvReport, tvTitle, viewPager);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
