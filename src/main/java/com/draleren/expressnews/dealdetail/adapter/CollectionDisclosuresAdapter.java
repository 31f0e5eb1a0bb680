/*
 * Fills a TextRowAdapter with disclosures. setDisclosures hands the list to setItems and
 * getRowText shows each title. openItem sends a tapped row's dealId to the disclosure detail
 * screen and ignores the row position.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.feed.Disclosure;

/**
 * A collection's public-test section: one row per disclosure; a tap opens that disclosure.
 */
public class CollectionDisclosuresAdapter extends TextRowAdapter<Disclosure> {

    public CollectionDisclosuresAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    public void setDisclosures(List<Disclosure> disclosures) {
        setItems(disclosures);
    }

    @Override
    protected CharSequence getRowText(Disclosure item) {
        return item.title;
    }

    @Override
    protected void openItem(Disclosure item, int position) {
        DeepLinkRouter.openDisclosureDetail(context, item.dealId);
    }
}
