/*
 * Binds a GuidePost into a row with an icon, a title, an optional discount line, a share count, a
 * distance and a county name. There are two entry points: bind, where the caller chooses whether
 * the top tag shows and passes the key that picks the image, and bindWithLabel, which always shows
 * the tag with fixed text and uses the label as that key. Both end in bindContent, which sets
 * every content view for the post.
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

import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.LocalBadge;

import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

public class LocalGuideViewHolder extends RecyclerView.ViewHolder {

    public static int getLayoutRes() {
        return R.layout.view_local_guide_item;
    }

    public RelativeLayout itemLayout;
    private TextView topTagView;
    private ImageView iconView;
    private TextView titleView;
    private TextView shareNumView;
    private TextView locationView;
    private TextView cityView;
    private LinearLayout discountLayout;
    private ImageView discountIcon;
    private TextView discountPriceView;

    public LocalGuideViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_layout);
        topTagView = itemView.findViewById(R.id.item_top_tag);
        iconView = itemView.findViewById(R.id.item_icon);
        titleView = itemView.findViewById(R.id.item_title);
        shareNumView = itemView.findViewById(R.id.item_share_num);
        locationView = itemView.findViewById(R.id.item_location);
        cityView = itemView.findViewById(R.id.item_city);
        discountLayout = itemView.findViewById(R.id.discount_layout);
        discountIcon = itemView.findViewById(R.id.image_discount);
        discountPriceView = itemView.findViewById(R.id.discount_price);
    }

    /**
     * Sets only the tag's visibility, not its text, so the tag shows the layout's text or whatever
     * an earlier bindWithLabel left on a recycled row.
     */
    public void bind(Context context, GuidePost item, boolean showTopTag, String key) {
        if (item == null) {
            return;
        }
        topTagView.setVisibility(showTopTag ? View.VISIBLE : View.GONE);

        bindContent(context, item, key);
    }

    /**
     * The label doubles as the image key, so only a label equal to "guide" makes bindContent try
     * the cover image first.
     */
    public void bindWithLabel(Context context, GuidePost item, String label) {
        if (item == null) {
            return;
        }
        topTagView.setVisibility(View.VISIBLE);
        topTagView.setText("周边");

        bindContent(context, item, label);
    }

    private void bindContent(Context context, GuidePost item, String key) {
        String iconUrl = "";
        // With any other key, or with no cover, the first entry of the image list is used. If
        // there is none, loadImage gets an empty URL and the placeholder.
        if (TextUtils.equals(key, "guide") && item.image != null) {
            iconUrl = ImageUrlUtils.getScaledUrl(item.image.getUrl(), 0, 480, 3);
        }
        if (TextUtils.isEmpty(iconUrl) && item.getImages() != null && item.getImages().size() > 0) {
            iconUrl = ImageUrlUtils.getScaledUrl(item.getImages().get(0).getUrl(), 0, 480, 3);
        }
        ImageLoader.loadImage(context, R.drawable.deal_placeholder, iconView, iconUrl);

        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        } else {
            titleView.setText(item.getDescription());
        }

        LocalBadge discount = item.discount;
        // The discount line needs a non-empty title. When it shows, the title is limited to 2
        // lines, and showIcon decides whether the icon appears beside it.
        if (discount != null && !TextUtils.isEmpty(discount.title)) {
            titleView.setMaxLines(2);
            // 折扣信息
            discountLayout.setVisibility(View.VISIBLE);

            if (item.discount.showIcon) {
                discountIcon.setVisibility(View.VISIBLE);
            } else {
                discountIcon.setVisibility(View.GONE);
            }

            discountPriceView.setText(item.discount.title);
        } else {
            titleView.setMaxLines(3);
            discountLayout.setVisibility(View.GONE);
        }


        // The share count is always shown, including 0, unlike the like counts in the feed
        // holders.
        shareNumView.setText(String.valueOf(item.getShareUserCount()));
        // An empty distance hides the location view.
        if (!TextUtils.isEmpty(item.distance)) {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(item.distance);
        } else {
            locationView.setVisibility(View.GONE);
        }

        // Shows the county only when the address info exists and the county name is non-empty.
        if (item.getGeoAddressInfo() != null && !TextUtils.isEmpty(item.getGeoAddressInfo().getCountyName())) {
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(item.getGeoAddressInfo().getCountyName());
        } else {
            cityView.setVisibility(View.GONE);
        }

    }

}
