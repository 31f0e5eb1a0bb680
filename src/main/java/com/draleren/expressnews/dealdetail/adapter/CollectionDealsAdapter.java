package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.renvatec.model.deal.DealSummary;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

/**
 * The deals of one section of a deal collection (expired ones in their own section): title and
 * price per row; a tap opens the deal, tracked with the collection and the section.
 */
public class CollectionDealsAdapter extends TextRowAdapter<DealSummary> {
    private final boolean expired;
    private final String tabTitle;
    private boolean showMore = true;

    public CollectionDealsAdapter(Context context, String collectionDealId, boolean expired, String tabTitle, LayoutHelper helper) {
        super(context, helper);
        this.expired = expired;
        this.tabTitle = tabTitle;
    }

    public void setDeals(ArrayList<DealSummary> deals) {
        setItems(deals);
    }

    /** Off in a share capture: the rows are plain text there, with no tap to open a deal. */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    @Override
    protected CharSequence getRowText(DealSummary deal) {
        return TextUtils.isEmpty(deal.price) ? deal.getTitle() : deal.getTitle() + "  " + deal.price;
    }

    @Override
    protected void openItem(DealSummary deal, int position) {
        if (!showMore) {
            return;
        }
        DeepLinkRouter.openDealWithTrack(context, String.valueOf(deal.id), "dealcollection",
                expired ? "expired" : tabTitle, String.valueOf(position + 1));
    }
}
