/*
 * Turns a list of LocalFeedItem objects into rows for a vlayout sub-adapter that uses one
 * LinearLayoutHelper. getItemViewType maps each item's type string, and for ads and posts its
 * image count, to a numeric view type. onCreateViewHolder inflates the holder for that type, and
 * onBindViewHolder sends each row to a bind method for that holder class. Each bind method sets
 * the row's top padding and attaches a click handler. The handler opens the item's scheme through
 * DeepLinkRouter, notifies itemClickListener, and logs an analytics event that uses sourceKey,
 * tabKey and the 1-based row position.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.deeplink.DeepLinkRouter;
import app.local.venue.LocalBizUtils;
import analytics.EventLogger;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.local.LocalFeedItem;

import com.mb.library.utils.DensityUtils;

import feed.FeedItem;

import java.util.ArrayList;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class LocalHomeFeedAdapter extends BaseSubAdapter<LocalFeedItem> {
    private Context context;

    /**
     * Sent as the "pgn" tracking parameter. It is also compared with "localhome" in every bind
     * method to pick the first row's padding. setSourceKey replaces the default.
     */
    private String sourceKey = "localhome";
    /**
     * Sent as the "tab" parameter of every feed click event built in trackFeedClick.
     */
    private String tabKey = "";

    /**
     * These two strings are passed unchanged as the page and extra arguments of logLocalAdEvent on
     * ad clicks.
     */
    private String adTrackPage = "";
    private String adTrackExtra = "";
    /**
     * Created on the first non-"top" ad click and reused for later clicks.
     */
    private EventLogger adTracker;

    public LocalHomeFeedAdapter(Context context) {
        super(context, new LinearLayoutHelper());
        this.context = context;
    }

    /**
     * Handles ad rows, both the whole row and any grid cell. It routes first, then notifies the
     * listener, and tracks last. Tracking happens only when the item wraps a FeedItem, so a plain
     * item still navigates but logs nothing.
     */
    private void onItemClick(LocalFeedItem data, int position) {
        if (data.getScheme() != null) {
            DeepLinkRouter.routeRequest(context, data.getScheme());
        }
        if (itemClickListener != null) {
            // The row position is passed as both arguments of the listener.
            itemClickListener.onItemClick(position, position);
        }
        FeedItem feedItem = data.getObj(FeedItem.class);
        if (feedItem != null) {
            // A "top" item is tracked as a feed click carrying its isTop flag. Every other type
            // goes to both the ad logger and the ad-click category event.
            if ("top".equals(data.getType())) {
                // isTop is a string, so only the exact value "true" counts as fixed. Null or
                // "false" both report "n".
                trackFeedClick(position, "true".equals(data.isTop), data.getType(), LocalFeedADHolder.getAdId(feedItem));
            } else {
                if (adTracker == null) {
                    adTracker = new EventLogger(context);
                }
                adTracker.logLocalAdEvent("uk.local",
                        LocalFeedADHolder.getAdId(feedItem),
                        feedItem.getType(),
                        String.valueOf(feedItem.getAdSlotNum()),
                        "click",
                        adTrackPage,
                        adTrackExtra,
                        feedItem.isAdvertiser());
                trackAdClick(position, feedItem);
            }
        }
    }

    /**
     * Matches the row click lambda's shape and forwards only the item and the row position.
     */
    private void onNormalClick(LocalFeedItem data, int position, View view) {
        onItemClick(data, position);
    }

    /**
     * Grid cell clicks are tracked under the row position, not under the cell's adPosition.
     */
    private void onAdapterItemClick(LocalFeedItem data, int position, AdapterView<?> parent, View view, int adPosition, long id) {
        onItemClick(data, position);
    }

    /**
     * Same route-and-notify steps as onItemClick, but the feed click is keyed by the venue's own
     * id instead of an ad id.
     */
    private void onVenueClick(LocalFeedItem data, int position, CyroTor venue, View view) {
        if (data.getScheme() != null) {
            DeepLinkRouter.routeRequest(context, data.getScheme());
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, position);
        }
        trackFeedClick(position, "true".equals(data.isTop), data.getType(), venue.getId());
    }

    /**
     * The feed click is logged only when the item wraps a ProductDetail, and it is keyed by that
     * detail's dealId.
     */
    private void onDealClick(LocalFeedItem data, int position, View view) {
        if (data.getScheme() != null) {
            DeepLinkRouter.routeRequest(context, data.getScheme());
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, position);
        }

        ProductDetail detail = data.getObj(ProductDetail.class);
        if (detail != null) {
            trackFeedClick(position, "true".equals(data.isTop), data.getType(), detail.dealId);
        }
    }

    /**
     * Used for three-picture rows; its steps are identical to onDealClick.
     */
    private void onDealItemClick(LocalFeedItem data, int position, View view) {
        if (data.getScheme() != null) {
            DeepLinkRouter.routeRequest(context, data.getScheme());
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, position);
        }

        ProductDetail detail = data.getObj(ProductDetail.class);
        if (detail != null) {
            trackFeedClick(position, "true".equals(data.isTop), data.getType(), detail.dealId);
        }
    }

    /**
     * If the item has no business, it returns before touching the holder. The click listener
     * captures the position at bind time. Example: sourceKey "localhome" at position 0 gets 4dp;
     * position 1, or any other sourceKey, gets 14dp.
     */
    private void bindVoucherHolder(VoucherViewHolder holder, LocalFeedItem data, int position) {
        CyroTor venue = data.getBusiness();
        if (venue == null) {
            return;
        }
        if (TextUtils.equals(sourceKey, "localhome") && position == 0) {
            holder.setContentPaddingTop(DensityUtils.dp(4));
        } else {
            holder.setContentPaddingTop(DensityUtils.dp(14));
        }
        holder.itemLayout.setOnClickListener((view) -> onVenueClick(data, position, venue, view));
        holder.bindVenue(context, venue, "true".equals(data.isTop), "");
    }

    private void bindNormalHolder(LocalFeedNormalHolder holder, LocalFeedItem data, int position) {
        if (TextUtils.equals(sourceKey, "localhome") && position == 0) {
            holder.setContentPaddingTop(DensityUtils.dp(4));
        } else {
            holder.setContentPaddingTop(DensityUtils.dp(14));
        }
        holder.bind(context, data);
        holder.itemLayout.setOnClickListener((view) -> onDealClick(data, position, view));
    }

    private void bindAdHolder(LocalFeedADHolder holder, LocalFeedItem data, int position) {
        if (TextUtils.equals(sourceKey, "localhome") && position == 0) {
            // The ad holder exposes setContentPadding rather than setContentPaddingTop, but it
            // receives the same 4dp or 14dp value.
            holder.setContentPadding(DensityUtils.dp(4));
        } else {
            holder.setContentPadding(DensityUtils.dp(14));
        }
        holder.bindFeedItem(context, data);
        holder.itemLayout.setOnClickListener((view) -> onNormalClick(data, position, view));
        // Grid cell clicks, when this layout has a grid, take the same ad path as a click on the
        // row itself.
        if (holder.adGridView != null) {
            holder.adGridView.setOnItemClickListener((parent, view, adPosition, id) -> onAdapterItemClick(data, position, parent, view, adPosition, id));
        }
    }

    private void bindThreePicHolder(LocalFeedThreePicHolder holder, LocalFeedItem data, int position) {
        if (TextUtils.equals(sourceKey, "localhome") && position == 0) {
            holder.setContentPaddingTop(DensityUtils.dp(4));
        } else {
            holder.setContentPaddingTop(DensityUtils.dp(14));
        }
        holder.bind(context, data);
        holder.itemLayout.setOnClickListener((view) -> onDealItemClick(data, position, view));
    }

    /**
     * Example: the first row (position 0) is reported as pt "1". The event uses the
     * "click-local-ads" category with the current city name and the "local-banner" label, and has
     * no action parameters.
     */
    private void trackAdClick(int position, FeedItem adFeedItem) {
        ArrayList<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("pgn", sourceKey));
        params.add(new KeyValuePair("pt", String.valueOf(position + 1)));
        params.add(new KeyValuePair("adt", adFeedItem.getType()));
        params.add(new KeyValuePair("keyid", adFeedItem.getId()));
        LocalBizUtils.trackCategoryEvent(context, "click-local-ads", LocalBizUtils.getCityName(context), "local-banner", params, null);
    }

    /**
     * Builds two lists: the event parameters, and an action list holding only the page key.
     * Example: position 2 with isTop true gives pt "3" and fixed "y".
     */
    private void trackFeedClick(int position, boolean isTop, String rankingType, String venueId) {
        ArrayList<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("tab", tabKey));
        params.add(new KeyValuePair("pt", String.valueOf(position + 1)));
        params.add(new KeyValuePair("fixed", isTop ? "y" : "n"));
        params.add(new KeyValuePair("type", rankingType));
        params.add(new KeyValuePair("keyid", venueId));

        ArrayList<KeyValuePair> actionParams = new ArrayList<>();
        actionParams.add(new KeyValuePair("pgn", sourceKey));

        LocalBizUtils.trackCategoryEvent(context, "click-feed-local-home",
                LocalBizUtils.getCityName(context), "local-feed", params, actionParams);
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    @Override
    public int getItemCount() {
        // A null dataList counts as an empty feed, giving 0 rows.
        int count = 0;
        if (dataList != null) {
            count = dataList.size();
        }
        return count;
    }

    /* 根据数据源的position返回需要显示的的layout的type
     * 1: 普通, 2: 商家, 3: 单图广告, 4: 多图广告, 5: 三图帖子
     */
    @Override
    public int getItemViewType(int position) {
        // Positions outside the list, and any unmatched type, fall through to type 1.
        if (position >= 0 && dataList.size() > 0 && position < dataList.size()) {
            String itemType = dataList.get(position).getType();
            if ("local_business".equals(itemType)) {
                return 2;
            } else if ("ad".equals(itemType) || "top".equals(itemType)) {
                FeedItem adItem = dataList.get(position).getObj(FeedItem.class);
                // A missing image list counts as zero images. Example: an ad with 3 or more images
                // gives 4; one with 2 images, or no FeedItem, gives 3. "top" items follow the same
                // rule.
                if (adItem != null && (adItem.getImages() != null ? adItem.getImages().size() : 0) >= 3) {
                    return 4;
                }
                return 3;
            } else if ("post".equals(itemType)) {
                GuidePost guidePost = dataList.get(position).getObj(GuidePost.class);
                // A post with fewer than 3 images, or with no GuidePost, falls through to the
                // normal type 1 row.
                if (guidePost != null && guidePost.getImages() != null && guidePost.getImages().size() >= 3) {
                    return 5;
                }
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current data. The instanceof checks mean a holder whose
        // class does not match that type is left unbound instead of cast.
        switch (getItemViewType(position)) {
            case 1:
                if (holder instanceof LocalFeedNormalHolder) {
                    bindNormalHolder((LocalFeedNormalHolder) holder, dataList.get(position), position);
                }
                break;
            case 2:
                if (holder instanceof VoucherViewHolder) {
                    bindVoucherHolder((VoucherViewHolder) holder, dataList.get(position), position);
                }
                break;
            // Types 3 and 4 share LocalFeedADHolder; only the layout inflated for them differs.
            case 4:
            case 3:
                if (holder instanceof LocalFeedADHolder) {
                    bindAdHolder((LocalFeedADHolder) holder, dataList.get(position), position);
                }
                break;
            case 5:
                if (holder instanceof LocalFeedThreePicHolder) {
                    bindThreePicHolder((LocalFeedThreePicHolder) holder, dataList.get(position), position);
                }
                break;
        }
    }

    /* 在Adapter中，加载不同的布局文件，然后根据不同的type，在相应的ViewHolder里面绑定数据
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(context).inflate(LocalFeedNormalHolder.getLayoutRes(), parent, false);
                return new LocalFeedNormalHolder(view);
            case 2:
                view = LayoutInflater.from(context).inflate(VoucherViewHolder.getLayoutId(), parent, false);
                // The voucher holder is constructed with viewType 1 through its two-argument
                // constructor.
                return new VoucherViewHolder(view, 1);
            case 4:
            case 3:
                // 4 inflates the multi-picture layout and 3 inflates the one-picture layout.
                if (4 == viewType) {
                    view = LayoutInflater.from(context).inflate(LocalFeedADHolder.getMultiPicLayoutRes(), parent, false);
                } else {
                    view = LayoutInflater.from(context).inflate(LocalFeedADHolder.getOnePicLayoutRes(), parent, false);
                }
                return new LocalFeedADHolder(view);
            case 5:
                view = LayoutInflater.from(context).inflate(LocalFeedThreePicHolder.getLayoutRes(), parent, false);
                return new LocalFeedThreePicHolder(view);
            default:
                // Any view type other than 1 to 5 yields null.
                return null;
        }
    }
}
