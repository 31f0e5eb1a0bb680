/*
 * Text rows of hot disclosures. setHotDisclosures filters the list against the stored dealId and
 * passes the rest to setItems. Each row shows the tip's title, and a tap opens its detail by
 * dealId.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import disclosure.DisclosureItem;

/**
 * The hot disclosures under a disclosure's detail: one row per tip other than the one shown; a
 * tap opens that tip.
 */
public class HotDisclosuresAdapter extends TextRowAdapter<DisclosureItem> {
    private String dealId;

    public HotDisclosuresAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    /**
     * Must be set before setHotDisclosures, because the filter reads it at that moment; a later
     * change does not filter again.
     */
    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setHotDisclosures(ArrayList<DisclosureItem> hotDisclosures) {
        ArrayList<DisclosureItem> others = new ArrayList<>();
        if (hotDisclosures != null) {
            for (DisclosureItem item : hotDisclosures) {
                // Null entries are dropped too. With dealId null, only items whose dealId is also
                // null are removed.
                if (item != null && !TextUtils.equals(item.dealId, dealId)) {
                    others.add(item);
                }
            }
        }
        setItems(others);
    }

    @Override
    protected CharSequence getRowText(DisclosureItem item) {
        return item.title;
    }

    @Override
    protected void openItem(DisclosureItem item, int position) {
        DeepLinkRouter.openDisclosureDetail(context, item.dealId);
    }
}
