/*
 * A RecyclerView holder that renders a local event row from a LocalFeedItem. The constructor looks
 * up every child view once, and bindData copies the item's ProductDetail fields into them. For
 * most optional fields it sets visibility in both branches, so a recycled row does not keep an
 * earlier item's state. getLayoutRes names the layout that must contain every ID the constructor
 * looks up.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.local.LocalFeedItem;

import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

import datetime.DateFormatUtils;

public class LocalEventViewHolder extends RecyclerView.ViewHolder {

    private ImageView itemIcon;
    private TextView itemName;
    private TextView itemTime;
    private TextView commentNum;
    private TextView shareNum;
    private TextView goodNum;
    private TextView price;
    private TextView itemNameGuoqi;
    private TextView topTag;
    private TextView textItem;
    private LinearLayout contentLayout;
    private LinearLayout shareLayout;
    private TextView distanceText;
    private TextView dateText;

    /**
     * Public, unlike the other views, so code outside this holder can reach the row container.
     */
    public RelativeLayout itemLayout;

    public LocalEventViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_layout);
        itemIcon = itemView.findViewById(R.id.item_icon);
        itemName = itemView.findViewById(R.id.item_name);
        itemTime = itemView.findViewById(R.id.item_time);
        commentNum = itemView.findViewById(R.id.item_comment_num);
        shareNum = itemView.findViewById(R.id.item_share_num);
        goodNum = itemView.findViewById(R.id.item_good_num);
        price = itemView.findViewById(R.id.item_price);
        itemNameGuoqi = itemView.findViewById(R.id.item_name_guoqi);
        topTag = itemView.findViewById(R.id.item_top_tag);
        textItem = itemView.findViewById(R.id.text_item);
        contentLayout = itemView.findViewById(R.id.linearLayout2);
        shareLayout = itemView.findViewById(R.id.share_layout);
        distanceText = itemView.findViewById(R.id.item_distence);
        dateText = itemView.findViewById(R.id.item_date);
    }

    public static int getLayoutRes(){
        return R.layout.local_event_act_layout;
    }

    public void bindData(Context context, LocalFeedItem localFeedItem){
        // Both early returns leave the views showing whatever item was bound to this holder
        // before.
        if (localFeedItem == null){
            return;
        }
        ProductDetail deal = localFeedItem.getLorbeMex();
        if (deal == null) {
            return;
        }
        //版头数据
        if (deal.local != null) {
            // With local data, textItem is hidden and the distance shows only when non-empty.
            // Without it, textItem shows and the distance hides. Both can be hidden, but they are
            // never shown together.
            textItem.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deal.local.distance)) {
                distanceText.setVisibility(View.VISIBLE);
                distanceText.setText(deal.local.distance);
            } else {
                distanceText.setVisibility(View.GONE);
            }
        } else {
            textItem.setVisibility(View.VISIBLE);
            distanceText.setVisibility(View.GONE);
        }
        // This binder always hides itemTime and always hides itemNameGuoqi.
        itemTime.setVisibility(View.GONE);

        // The image URL is built for a 320 width before loading, and the placeholder drawable is
        // used while it loads.
        String imgUrl = ImageUrlUtils.buildWidthUrl(deal.imgUrl, 320, 1);
        ImageLoader.loadImage(context, R.drawable.deal_placeholder, itemIcon, imgUrl);

        //标题
        if (!TextUtils.isEmpty(deal.title)) {
            itemName.setVisibility(View.VISIBLE);
            itemName.setText(deal.title);
        } else {
            itemName.setVisibility(View.GONE);
        }
        itemNameGuoqi.setVisibility(View.GONE);
        // The extended title goes into the price view and hides when empty.
        if (!TextUtils.isEmpty(deal.titleEx)) {
            price.setVisibility(View.VISIBLE);
            price.setText(deal.titleEx);
        }else{
            price.setVisibility(View.GONE);
        }
        if (deal.local != null && deal.local.getLocalEvent() != null) {
            // The date shows only when both the local data and its event exist. It is formatted
            // from the event's start time, end time and timezone together.
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(DateFormatUtils.formatEventTime(deal.local.getLocalEvent().getStartTime(),
                    deal.local.getLocalEvent().getEndTime(),
                    deal.local.getLocalEvent().getTimezone()));
        } else {
            dateText.setVisibility(View.GONE);
        }
        // isTop is a String. Calling equals on the literal keeps a null from throwing, and any
        // value other than exactly "true" hides the tag.
        if ("true".equals(localFeedItem.isTop)) {
            topTag.setVisibility(View.VISIBLE);
        } else {
            topTag.setVisibility(View.GONE);
        }

        //底部数据
        goodNum.setText(deal.favNums);
        // favNums and nComment are set as text exactly as they arrive.
        commentNum.setText(deal.nComment);
        // String.valueOf is needed because TextView.setText(int) would treat the number as a
        // string resource ID.
        shareNum.setText(String.valueOf(deal.shareUserCount));
        // In this layout the share row is always shown and the content block is always hidden.
        shareLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }
}
