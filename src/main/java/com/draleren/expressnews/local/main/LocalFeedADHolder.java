/*
 * A RecyclerView holder for ad entries in the local feed, used with either a one-picture or a
 * multi-picture layout. The constructor caches views and, when the layout has an icon area, sizes
 * it as a square. bindFeedItem sets the top tag and unwraps a FeedItem. It then calls
 * bindTitleAndImages, which shows a grid for three or more images and a single icon otherwise,
 * hides every meta view, and dispatches on the type string to the guide/post, venue or deal
 * binder. Each binder gets titleAtTwoLines = fewer than three images. It cuts the title from three
 * lines to two whenever a discount, package or voucher line is shown.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.draleren.expressnews.home.ImageGridAdapter;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.LocalBadge;
import com.renvatec.model.local.LocalFeedItem;
import com.renvatec.model.local.LocalVoucher;
import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.pribenex.PribeNex;

import com.mb.library.utils.DensityUtils;

import app.local.venue.LocalBizUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import feed.FeedItem;

import uk.co.com.belvonor.android.R;

public class LocalFeedADHolder extends RecyclerView.ViewHolder {

    private ImageView itemIcon;
    private TextView topTag;
    private TextView title;
    private TextView discountPrice;
    private TextView packagePrice;
    private TextView voucherPrice;
    private TextView location;
    private TextView shareNum;
    /**
     * Public, and null-checked before use in bindTitleAndImages, since a layout may not contain
     * it.
     */
    public MNoScrollGridView adGridView;
    private View contentLayout;

    public RelativeLayout itemLayout;

    public LocalFeedADHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_layout);
        itemIcon = itemView.findViewById(R.id.item_icon);
        topTag = itemView.findViewById(R.id.item_top_tag);
        title = itemView.findViewById(R.id.item_title);
        shareNum = itemView.findViewById(R.id.text_share_num);
        location = itemView.findViewById(R.id.text_location);
        discountPrice = itemView.findViewById(R.id.discount_price);
        packagePrice = itemView.findViewById(R.id.package_price);
        voucherPrice = itemView.findViewById(R.id.voucher_price);
        adGridView = itemView.findViewById(R.id.ad_mn_gridview);
        contentLayout = itemView.findViewById(R.id.layout_content);

        View iconLayout = itemView.findViewById(R.id.icon_layout);
        // Only layouts with an icon area are resized.
        if (iconLayout != null) {
            // For example, screenWidth 1080 at density 3 gives (1080 - 114) / 3 = 322 px square.
            // Integer division drops any remainder.
            int iconSize = (App.screenWidth - DensityUtils.dp2px(38.0F)) / 3;
            ViewGroup.LayoutParams iconLp = iconLayout.getLayoutParams();
            iconLp.width = iconSize;
            iconLp.height = iconSize;

            View textLayout = itemView.findViewById(R.id.layout_text_head);
            // The text head's minimum height is the icon size less 23dp, for example 322 - 69 =
            // 253 px. It is assumed present whenever the icon area is.
            textLayout.setMinimumHeight(iconSize - DensityUtils.dp2px(23.0F));
        }
    }

    public static int getOnePicLayoutRes() {
        return R.layout.view_local_feed_ad_one_pic_item;
    }

    public static int getMultiPicLayoutRes() {
        return R.layout.view_local_feed_ad_mult_pic_item;
    }

    /**
     * Returns "" for a null item, an unrecognised type or a missing payload. Otherwise it returns
     * the post or guide id, the venue id, or the deal's dealId, depending on the type string.
     */
    public static String getAdId(FeedItem feedItem) {
        if (feedItem == null) return "";
        String type = feedItem.getType();
        if (TextUtils.equals(type, "post") || TextUtils.equals(type, "guide")) {
            PribeNex pribeNex = "post".equals(type) ? feedItem.getPost() : feedItem.getGuide();
            return pribeNex != null ? pribeNex.getId() : "";
        } else if (TextUtils.equals(type, "local_business")) {
            CyroTor venue = feedItem.getLocalBusiness();
            return venue != null ? venue.getId() : "";
        } else if (TextUtils.equals(type, "local")) {
            DealEntry deal = feedItem.getLorbeMex();
            return deal != null ? deal.dealId : "";
        }
        return "";
    }

    /**
     * Reports no position as invalid, for every position.
     */
    private static boolean shouldIgnorePosition(int position) {
        return false;
    }

    private void bindVenue(CyroTor venue, boolean titleAtTwoLines) {
        // The like count is shown with a "人喜欢" suffix only when positive. The location prefers
        // distance, then city name, and hides when both are empty.
        if (venue.likeNum > 0) {
            shareNum.setVisibility(View.VISIBLE);
            shareNum.setText(String.format("%s人喜欢", LocalBizUtils.formatCount(venue.likeNum)));
        } else {
            shareNum.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(venue.getDistance())) {
            location.setVisibility(View.VISIBLE);
            location.setText(venue.getDistance());
        } else {
            if (!TextUtils.isEmpty(venue.getCityName())) {
                location.setVisibility(View.VISIBLE);
                location.setText(venue.getCityName());
            } else {
                location.setVisibility(View.GONE);
            }
        }

        // Voucher names are joined with commas placed before every entry but the first, so "A",
        // "B", "C" gives "A,B,C" with no trailing comma.
        if (venue.packageList != null && venue.packageList.size() > 0) {
            packagePrice.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            boolean isFirst = true;
            for (LocalVoucher voucher : venue.packageList) {
                if (!isFirst) {
                    sb.append(",");
                } else {
                    isFirst = false;
                }
                sb.append(voucher.voucherName);
            }
            packagePrice.setText(sb.toString());
            // The title only ever shrinks to two lines here. It returns to three lines because
            // bindTitleAndImages resets it on every bind before this runs.
            if(titleAtTwoLines) {
                title.setMaxLines(2);
            }
        } else {
            packagePrice.setVisibility(View.GONE);
        }

        LocalBadge discount = venue.discount;
        if (discount != null && !TextUtils.isEmpty(discount.title)) {
            discountPrice.setVisibility(View.VISIBLE);
            discountPrice.setText(venue.discount.title);
            if (titleAtTwoLines) {
                title.setMaxLines(2);
            }
        } else {
            discountPrice.setVisibility(View.GONE);
        }

        // This is built the same way as the package line, from voucherList instead of packageList.
        if (venue.voucherList != null && venue.voucherList.size() > 0) {
            voucherPrice.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            boolean isFirst = true;
            for (LocalVoucher voucher : venue.voucherList) {
                if (!isFirst) {
                    sb.append(",");
                } else {
                    isFirst = false;
                }
                sb.append(voucher.voucherName);
            }
            voucherPrice.setText(sb.toString());
            if (titleAtTwoLines) {
                title.setMaxLines(2);
            }
        } else {
            voucherPrice.setVisibility(View.GONE);
        }
    }

    private void bindDeal(ProductDetail deal, boolean titleAtTwoLines) {
        // The like count is a String. A value that is empty, non-numeric or out of int range
        // leaves count at 0, which hides the line. For example, "12" shows and "abc" hides.
        int count = 0;
        try {
            if (!TextUtils.isEmpty(deal.favNums)) {
                count = Integer.parseInt(deal.favNums);
            }
        } catch (Exception e) {
            // 无法解析时按0处理
        }
        if (count > 0) {
            shareNum.setVisibility(View.VISIBLE);
            shareNum.setText(String.format("%s人喜欢", LocalBizUtils.formatCount(count)));
        } else {
            shareNum.setVisibility(View.GONE);
        }

        // Deals never show location, package or voucher lines; their extended title fills the
        // discount line instead.
        location.setVisibility(View.GONE);

        packagePrice.setVisibility(View.GONE);
        voucherPrice.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(deal.titleEx)) {
            discountPrice.setVisibility(View.VISIBLE);
            discountPrice.setText(deal.titleEx);
            if (titleAtTwoLines) {
                title.setMaxLines(2);
            }
        } else {
            discountPrice.setVisibility(View.GONE);
        }
    }

    private void bindGuidePost(GuidePost post, boolean titleAtTwoLines) {
        // The location prefers the geo address distance, then the county name, and hides when the
        // geo info is missing or both are empty.
        int count = post.getLikeNum();
        if (count > 0) {
            shareNum.setVisibility(View.VISIBLE);
            shareNum.setText(String.format("%s人喜欢", LocalBizUtils.formatCount(count)));
        } else {
            shareNum.setVisibility(View.GONE);
        }

        if (post.getGeoAddressInfo() != null) {
            if (!TextUtils.isEmpty(post.getGeoAddressInfo().getDistance())) {
                location.setVisibility(View.VISIBLE);
                location.setText(post.getGeoAddressInfo().getDistance());
            } else {
                if (!TextUtils.isEmpty(post.getGeoAddressInfo().getCountyName())) {
                    location.setVisibility(View.VISIBLE);
                    location.setText(post.getGeoAddressInfo().getCountyName());
                } else {
                    location.setVisibility(View.GONE);
                }
            }
        } else {
            location.setVisibility(View.GONE);
        }

        packagePrice.setVisibility(View.GONE);
        voucherPrice.setVisibility(View.GONE);

        if (post.discount != null && !TextUtils.isEmpty(post.discount.title)) {
            if (titleAtTwoLines) {
                title.setMaxLines(2);
            }
            discountPrice.setVisibility(View.VISIBLE);
            discountPrice.setText(post.discount.title);
        } else {
            discountPrice.setVisibility(View.GONE);
        }
    }

    private void bindTitleAndImages(Context context, FeedItem feedItem, String type) {
        // Three or more images use a 3-column grid at 320 width with 4dp spacing and a two-line
        // title. Fewer images use the single icon and a three-line title.
        title.setText(feedItem.getTitle());
        int imgCount = feedItem.getImages() != null ? feedItem.getImages().size() : 0;
        if (imgCount >= 3) {
            title.setMaxLines(2);
            if (adGridView != null) {
                // A new adapter is built on each bind, so a recycled grid shows only this item's
                // images.
                ImageGridAdapter imageGridAdapter = new ImageGridAdapter(context, 0, feedItem.getImages());
                imageGridAdapter.setColumnCount(3);
                imageGridAdapter.setImageWidth(320);
                adGridView.setHorizontalSpacing(DensityUtils.dp2px(4.0F));
                adGridView.setAdapter(imageGridAdapter);
                adGridView.setOnTouchInvalidPositionListener(position -> {
                    return shouldIgnorePosition(position);
                });
            }
        } else {
            title.setMaxLines(3);
            if (itemIcon != null) {
                // The URL stays empty when there are no images.
                String itemIconUrl = "";
                if (feedItem.getImages() != null && feedItem.getImages().size() > 0) {
                    // The URL shape depends on the type: local_business is width-based at 320,
                    // local is a 300 by 300 crop, and any other type is size-based with 480.
                    if (TextUtils.equals(type, "local_business")) {
                        itemIconUrl = ImageUrlUtils.buildWidthUrl(feedItem.getImages().get(0), 320, 1);
                    } else if (TextUtils.equals(type, "local")) {
                        itemIconUrl = ImageUrlUtils.buildCropUrl(feedItem.getImages().get(0), 300, 300, 2, true);
                    } else {
                        itemIconUrl = ImageUrlUtils.buildSizeUrl(feedItem.getImages().get(0), 0, 480, 3);
                    }
                }
                ImageLoader.loadImage(context, R.drawable.deal_placeholder, itemIcon, itemIconUrl);
            }
        }
    }

    public void setContentPadding(int top) {
        if (contentLayout != null) {
            // Sides use 15dp and the bottom 14dp, converted to pixels. The top value is taken as
            // already in pixels.
            int leftAndRightDP = DensityUtils.dp2px(15.0F);
            int bottomDP = DensityUtils.dp2px(14.0F);
            contentLayout.setPadding(leftAndRightDP, top , leftAndRightDP, bottomDP);
        }
    }

    public void bindFeedItem(Context context, LocalFeedItem localFeedItem) {
        if (localFeedItem == null) {
            return;
        }
        // The tag shows when the type is "top" or isTop is exactly "true".
        if ("top".equals(localFeedItem.getType()) || TextUtils.equals(localFeedItem.isTop, "true")) {
            topTag.setVisibility(View.VISIBLE);
        } else {
            topTag.setVisibility(View.GONE);
        }

        // If the wrapped object can't be read as a FeedItem, only the top tag is updated.
        FeedItem obj = localFeedItem.getObj(FeedItem.class);
        if (obj == null) {
            return;
        }
        String type = obj.getType();
        // The count decides titleAtTwoLines. Below three images the single-icon branch has set
        // three lines, and a grid has already set two.
        int imgCount = obj.getImages() != null ? obj.getImages().size() : 0;
        bindTitleAndImages(context, obj, type);
        // Every meta view is hidden before dispatch, so an unknown type or a null payload shows
        // none, and a recycled row keeps none of its earlier values.
        shareNum.setVisibility(View.GONE);
        location.setVisibility(View.GONE);
        discountPrice.setVisibility(View.GONE);
        packagePrice.setVisibility(View.GONE);
        voucherPrice.setVisibility(View.GONE);

        if (TextUtils.equals(type, "post") || TextUtils.equals(type, "guide")) {
            // Posts and guides share one binder and differ only in which getter supplies the
            // GuidePost.
            GuidePost post = "post".equals(type) ? obj.getPost() : obj.getGuide();
            if (post != null) {
                bindGuidePost(post, imgCount < 3);
            }
        } else if (TextUtils.equals(type, "local_business")) {
            CyroTor venue = obj.getLocalBusiness();
            if (venue != null) {
                bindVenue(venue, imgCount < 3);
            }
        } else if (TextUtils.equals(type, "local")) {
            ProductDetail deal = obj.getLorbeMex();
            if (deal != null) {
                bindDeal(deal, imgCount < 3);
            }
        }
    }
}
