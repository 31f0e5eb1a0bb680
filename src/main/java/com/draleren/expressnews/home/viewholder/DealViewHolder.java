/*
 * Plain holder for one deal row in the feed. The constructor looks up each sub-view once: icon,
 * name, source and time; comment, hot and like counts; price and list price; tag labels;
 * terms-apply section; and layout sections such as the bottom bar, category bar and "recommend
 * more" button. It does no binding itself. findViewById returns null for any id the inflated
 * layout does not contain, so binding code must handle a null field whenever a deal layout omits
 * one of these views. The fields are public and mutable, so adapters read and change them
 * directly.
 */
package com.draleren.expressnews.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.StrikeThroughTextView;

import uk.co.com.belvonor.android.R;

public class DealViewHolder extends RecyclerView.ViewHolder {

    public ImageView itemIcon;
    public TextView itemName;
    public TextView itemSource;
    public RelativeLayout endLayout;
    public TextView itemTime;
    public LinearLayout commentLayout;
    public TextView commentNum;
    public TextView hotIcon;
    public TextView goodNum;
    public TextView lastDay;
    public TextView price;
    public StrikeThroughTextView listPrice;
    public TextView exclusiveTag;
    public TextView topTag;
    public View bottomLine;
    public TextView expiredIcon;
    public ImageView noPersonalizedIcon;
    public View bottomBar;
    public View termsLayout;
    public TextView termsTag;
    public TextView termsStoreName;
    public LinearLayout fireLayout;
    public TextView tagText;
    public TextView extraTag;
    public View extraLayout;
    public View priceOnlyLayout;
    public View categoryBar;
    public View recommendMore;

    public DealViewHolder(View itemView) {
        super(itemView);

        // Header group: icon, title, source and the end block with time and comment count.
        itemIcon = itemView.findViewById(R.id.item_icon);
        itemName = itemView.findViewById(R.id.item_name);
        itemSource = itemView.findViewById(R.id.item_source);
        endLayout = itemView.findViewById(R.id.rl_end);
        itemTime = itemView.findViewById(R.id.item_time);
        commentLayout=itemView.findViewById(R.id.layout_deal_comment);
        commentNum = itemView.findViewById(R.id.item_comment_num);
        hotIcon = itemView.findViewById(R.id.hot_icon);
        goodNum = itemView.findViewById(R.id.item_good_num);
        lastDay = itemView.findViewById(R.id.item_last_day);

        // Price group, where listPrice is a text view that draws its own strike-through.
        price = itemView.findViewById(R.id.item_price);
        listPrice = itemView.findViewById(R.id.item_list_price);
        exclusiveTag = (TextView)itemView.findViewById(R.id.item_exclusive);
        topTag = itemView.findViewById(R.id.item_top_tag);
        bottomLine = itemView.findViewById(R.id.bottom_line);
        expiredIcon = itemView.findViewById(R.id.expired_icon);
        noPersonalizedIcon = (ImageView)itemView.findViewById(R.id.img_no_personalized);
        bottomBar = itemView.findViewById(R.id.bottom_bar);

        // Terms-apply section: a container with a tag and a store name inside it.
        termsLayout = itemView.findViewById(R.id.layout_terms_apply);
        termsTag = (TextView)itemView.findViewById(R.id.tag_terms_apply);
        termsStoreName = (TextView)itemView.findViewById(R.id.terms_apply_store_name);

        fireLayout = itemView.findViewById(R.id.ll_fire);

        // Tags and alternate layout blocks; binding code decides which of these are shown for each
        // deal.
        tagText = itemView.findViewById(R.id.item_tag);
        extraTag = itemView.findViewById(R.id.item_extra_tag);
        extraLayout = itemView.findViewById(R.id.layout_extra);
        priceOnlyLayout = itemView.findViewById(R.id.layout_price_only);
        categoryBar = itemView.findViewById(R.id.layout_category_bar);
        recommendMore = itemView.findViewById(R.id.btn_recommend_more);
    }
}
