/*
 * Holds the views of one deal row of the search results. The caller inflates the row and passes
 * its root, and the constructor looks up every child once so binding reads fields instead of
 * searching the tree. The fields are not final, so they can be reassigned after construction,
 * unlike the other holders here.
 */
package com.draleren.expressnews.viewholder.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.StrikeThroughTextView;

import uk.co.com.belvonor.android.R;

/**
 * A deal row of the search result list (home_deal_list_item_deal_layout), with the "contains N
 * products" hint under it.
 */
public class DealViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;
    public TextView source;
    public TextView time;
    /**
     * The container of commentNum, so the comment count can be hidden as a whole rather than just
     * blanked.
     */
    public LinearLayout commentLayout;
    public TextView commentNum;
    public TextView hotIcon;
    public TextView goodNum;
    public TextView price;
    /**
     * The list price uses StrikeThroughTextView, a TextView subclass, so it binds like the other
     * text fields.
     */
    public StrikeThroughTextView listPrice;
    public TextView topTag;
    /**
     * Plain View handles for the bottom bar and the terms-apply and hit-SP blocks: their
     * visibility is switched here, while their text goes into termsApplyStore and hitSpText.
     */
    public View bottomBar;
    public View termsApplyLayout;
    public TextView termsApplyStore;
    public View hitSpLayout;
    public TextView hitSpText;

    /**
     * Each lookup returns null if the passed layout lacks that id, so a layout without the
     * terms-apply or hit-SP blocks leaves those fields null.
     */
    public DealViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.item_icon);
        name = view.findViewById(R.id.item_name);
        source = view.findViewById(R.id.item_source);
        time = view.findViewById(R.id.item_time);
        commentLayout = view.findViewById(R.id.layout_deal_comment);
        commentNum = view.findViewById(R.id.item_comment_num);
        hotIcon = view.findViewById(R.id.hot_icon);
        goodNum = view.findViewById(R.id.item_good_num);
        price = view.findViewById(R.id.item_price);
        listPrice = view.findViewById(R.id.item_list_price);
        topTag = view.findViewById(R.id.item_top_tag);
        bottomBar = view.findViewById(R.id.bottom_bar);
        termsApplyLayout = view.findViewById(R.id.layout_terms_apply);
        termsApplyStore = view.findViewById(R.id.terms_apply_store_name);
        hitSpLayout = view.findViewById(R.id.layout_hit_sp);
        hitSpText = view.findViewById(R.id.hit_sp_text);
    }
}
