/*
 * Shows a deal's cover image as the header of a deal detail page, on top of DealDetailHeaderBase.
 * The base class supplies rootView, context, deal and actionListener; this subclass picks the stub
 * layout, wires up the image and loads the picture. The image container's height is read in a
 * posted task that runs after layout, so getImageHeight returns 0 until that task has run. Tapping
 * the image records analytics, then asks the listener for action 2.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvatec.model.deal.Deal;

import image.ImageLoader;

import image.ImageUrlUtils;

import disclosure.DisclosureItem;

import login.LoginChecker;

import tracking.DealAnalytics;
import uk.co.com.belvonor.android.R;

public class DealCoverHeaderView extends DealDetailHeaderBase {

    /**
     * Height in pixels of img_layout as measured after layout; stays 0 before the posted read runs
     * or when the layout has no img_layout.
     */
    private int imageHeight;
    private ImageView newsImage;

    public DealCoverHeaderView(Context context, DealDetailHeaderBase.OnActionListener actionListener) {
        super(context, actionListener);
    }

    private void recordHeight(View imgLayout) {
        imageHeight = imgLayout.getHeight();
    }

    @Override
    protected int getDetailStubLayoutId() {
        return R.layout.news_detail_header_web_above_deal;
    }

    @Override
    public void initSubviewsAbstractPlaceholder() {
        newsImage = rootView.findViewById(R.id.news_img);

        ViewGroup.LayoutParams newsImgParams = newsImage.getLayoutParams();
        // Only RelativeLayout params are changed here; under any other parent the image keeps
        // whatever top margin its layout gives it.
        if (newsImgParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) newsImgParams;
            lp.topMargin = 0;
        }

        newsImage.setOnClickListener(this);

        View imgLayout = rootView.findViewById(R.id.img_layout);
        if (imgLayout != null) {
            // Deferred with post because the view has not been measured yet at this point, so
            // reading getHeight directly would give 0.
            imgLayout.post(() -> {
                recordHeight(imgLayout);
            });
        }

        // Base-class setup runs only after this subclass has found and wired its own image view.
        initSubviews();
    }

    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_img) {
            if (deal != null) {
                // Stays true for any deal that is not a DisclosureItem. A DisclosureItem keeps it
                // only when disclosureState is "index" and cnState is "published". For example,
                // "index" with "draft" gives false and the "buy-dm-baoliaodetail-cover" label.
                boolean isBypub = true;
                if (deal instanceof DisclosureItem) {
                    DisclosureItem item = (DisclosureItem) deal;
                    if (!TextUtils.equals(item.disclosureState, "index") ||
                            !TextUtils.equals(item.cnState, "published")) {
                        isBypub = false;
                    }
                }

                if (LoginChecker.isLoggedIn()) {
                    trackAnalytics(isBypub, isBypub ? "buy-dm-dealdetail-cover" : "buy-dm-baoliaodetail-cover");
                }
                // Click tracking runs whether or not the user is logged in; only the buy event
                // above depends on login.
                DealAnalytics.trackClick(context, deal.dealId, "deal", deal.fullTitle);
                if (actionListener != null) {
                    actionListener.onAction(2, null);
                }
            }
        }
    }

    @Override
    public void bindDealExtras(Deal deal) {
        if (deal != null) {
            // Asks for a resized image URL with width 480 and the other arguments as given; the
            // big placeholder shows until the image arrives.
            String imgUrl = ImageUrlUtils.getResizedUrl(deal.imgUrl, 480, 0, 3);
            ImageLoader.loadImage(context, R.drawable.deal_placeholder_big,
                    newsImage, imgUrl);
        }
    }

}
