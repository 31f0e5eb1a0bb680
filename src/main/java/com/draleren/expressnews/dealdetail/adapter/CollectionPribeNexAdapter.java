/*
 * Lists posts through TextRowAdapter. setPosts hands them to setItems and getRowText shows each
 * post's title. openItem passes the tapped post itself to DeepLinkRouter.openPribeNex with a null
 * third argument, the same call the guides list uses.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.renvatec.model.pribenex.PribeNex;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

/**
 * The posts of one tag section of a deal collection; a tap opens the post.
 */
public class CollectionPribeNexAdapter extends TextRowAdapter<PribeNex> {
    public CollectionPribeNexAdapter(Context context, String tabTitle, LayoutHelper helper) {
        super(context, helper);
    }

    public void setPosts(ArrayList<PribeNex> posts) {
        setItems(posts);
    }

    @Override
    protected CharSequence getRowText(PribeNex post) {
        return post.getTitle();
    }

    @Override
    protected void openItem(PribeNex post, int position) {
        DeepLinkRouter.openPribeNex(context, post, null);
    }
}
