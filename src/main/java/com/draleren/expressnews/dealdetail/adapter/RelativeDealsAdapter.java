/*
 * A list section whose positions are offset by adRows. When a native ad is set it takes position 0
 * and the items start at 1; otherwise the items start at 0. setGuessItems refills the owned list
 * and sets visibility, and setNativeAd redraws. Tapped item rows reach openItem with their index
 * among the items, not their row position.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.renvatec.api.AbTestInfo;
import com.renvatec.model.local.LocalFeedItem2;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

/**
 * "Guess you like" under a deal: a loaded native ad's headline first, then one row per item. A tap
 * opens the item's scheme, or the deal it carries.
 */
public class RelativeDealsAdapter extends BaseSubAdapter<LocalFeedItem2> {
    private final ArrayList<LocalFeedItem2> items = new ArrayList<>();
    private NativeAd nativeAd;
    /** The deal this list was picked for. */
    private String dealId;
    /**
     * Passed unchanged to DeepLinkRouter.openDealWithParams when a deal row is tapped.
     */
    private AbTestInfo abTest;

    public RelativeDealsAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
        dataList = items;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setAbTest(AbTestInfo abTest) {
        this.abTest = abTest;
    }

    public void setGuessItems(ArrayList<LocalFeedItem2> guessItems) {
        items.clear();
        if (guessItems != null) {
            items.addAll(guessItems);
        }
        // Visibility follows the items alone: a null or empty list passes false even when an ad is
        // loaded.
        setVisible(!items.isEmpty(), true);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        notifyDataSetChanged();
    }

    /**
     * Destroys the ad and clears the field, so a second call does nothing and the ad row drops out
     * of getItemCount.
     */
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    private int adRows() {
        return nativeAd != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Example: an ad and 4 items give 5 rows, with the ad at 0 and the items at 1 to 4.
        return isHidden ? 0 : adRows() + items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(TextRowAdapter.createRowView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        if (position < adRows()) {
            textView.setText(nativeAd.getHeadline());
            // Cleared because the view may be recycled from an item row that still has its
            // listener.
            textView.setOnClickListener(null);
            return;
        }
        LocalFeedItem2 item = items.get(position - adRows());
        textView.setText(getTitle(item));
        // The index is position minus adRows, so with an ad the row at 2 opens items[1] and passes
        // 2 (index + 1) as its rank.
        textView.setOnClickListener(v -> openItem(item, position - adRows()));
    }

    private static String getTitle(LocalFeedItem2 item) {
        if (!TextUtils.isEmpty(item.getCustomTitle())) {
            return item.getCustomTitle();
        }
        if (item.getDealDetail() != null) {
            return item.getDealDetail().title;
        }
        return item.getArticle() != null ? item.getArticle().getTitle() : "";
    }

    private void openItem(LocalFeedItem2 item, int index) {
        // A scheme takes precedence; an item with neither a scheme nor deal detail does nothing on
        // tap.
        if (item.getScheme() != null) {
            DeepLinkRouter.openScheme(context, item.getScheme(), null);
        } else if (item.getDealDetail() != null) {
            DeepLinkRouter.openDealWithParams(context, item.getDealDetail().dealId, null, "dealdetail", "guess_you_like",
                    String.valueOf(index + 1), null, abTest);
        }
    }
}
