/*
 * Shows guide items through TextRowAdapter. setGuides passes the list on, and each row's text is
 * the title of the item's resData. A tap hands that resData to DeepLinkRouter.openPribeNex.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.renvatec.model.deal.DealItem;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

/**
 * The guides of one section of a deal collection; a tap opens the guide.
 */
public class CollectionGuidesAdapter extends TextRowAdapter<DealItem> {
    public CollectionGuidesAdapter(Context context, String tabTitle, LayoutHelper helper) {
        super(context, helper);
    }

    public void setGuides(ArrayList<DealItem> guides) {
        setItems(guides);
    }

    @Override
    protected CharSequence getRowText(DealItem item) {
        // An item without resData gets an empty row instead of a null dereference.
        return item.resData != null ? item.resData.getTitle() : "";
    }

    @Override
    protected void openItem(DealItem item, int position) {
        // Rows for such items do nothing when tapped.
        if (item.resData != null) {
            DeepLinkRouter.openPribeNex(context, item.resData, null);
        }
    }
}
