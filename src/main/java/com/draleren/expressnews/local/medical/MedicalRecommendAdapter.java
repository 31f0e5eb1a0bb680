/*
 * Builds one vertical block per recommend list: a title over the business cards for that list. The
 * cards are rebuilt on every bind, and a tap on any card sends a tracking event. That event uses
 * the channel and city set through setTrackInfo, so the info should be set before the rows are
 * shown.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.DensityUtils;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.VenueList;

import java.util.ArrayList;

import app.local.venue.BizCardView;
import app.local.venue.LocalBizUtils;

import uk.co.com.belvonor.android.R;

/**
 * The recommend lists of a channel page: one row per list, its title over a card for each business.
 */
public class MedicalRecommendAdapter extends BaseSubAdapter<VenueList> {
    /**
     * Both values stay null until setTrackInfo is called, and they are only read when a click is
     * tracked.
     */
    private String channelType;
    private String cityName;

    public MedicalRecommendAdapter(Context context) {
        // The LinearLayoutHelper lays the rows out as a single column.
        super(context, new LinearLayoutHelper());
    }

    public void setTrackInfo(String channelType, String cityName) {
        this.channelType = channelType;
        this.cityName = cityName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder is a full-width vertical block that keeps direct references to its title and
        // card container.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleView = new TextView(context);
        int pad = DensityUtils.dp2px(15.0F);
        titleView.setPadding(pad, pad, pad, pad / 3);
        titleView.setTextSize(17);
        titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
        layout.addView(titleView);
        LinearLayout cards = new LinearLayout(context);
        cards.setOrientation(LinearLayout.VERTICAL);
        layout.addView(cards);
        return new RecommendHolder(layout, titleView, cards);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendHolder recommendHolder = (RecommendHolder) holder;
        VenueList venueList = dataList.get(position);
        recommendHolder.titleView.setText(venueList.title);
        // Recycled holders still hold the previous list's cards, so they are cleared before
        // binding.
        recommendHolder.cards.removeAllViews();
        // A list with no data shows only its title.
        if (venueList.data == null) {
            return;
        }
        for (int i = 0; i < venueList.data.size(); i++) {
            CyroTor venue = venueList.data.get(i);
            // A new card is made for each venue on every bind.
            BizCardView card = new BizCardView(context);
            card.bindVenue(venue);
            // The listener captures this list's title and venue for the tracking event.
            card.setOnDmItemClickListener(p -> trackVenueClick(venueList.title, venue));
            recommendHolder.cards.addView(card.getView());
        }
    }

    private void trackVenueClick(String listTitle, CyroTor venue) {
        // The event carries two pairs: keyid holds the venue id, and zone holds the list title
        // after removeSpecialChars.
        ArrayList<KeyValuePair> kvs = new ArrayList<>();
        KeyValuePair kv = new KeyValuePair();
        kv.key = "keyid";
        kv.value = venue.getId();
        kvs.add(kv);

        kv = new KeyValuePair();
        kv.key = "zone";
        kv.value = LocalBizUtils.removeSpecialChars(listTitle);
        kvs.add(kv);

        // The event name joins a fixed prefix to the normalized channel type, and the city name is
        // sent alongside.
        LocalBizUtils.trackLocalChannel(context, "click-recommend-local-channel-" + LocalBizUtils.normalizeCategory(channelType), cityName, kvs);
    }

    /**
     * The holder keeps the two inner views that were created in onCreateViewHolder.
     */
    static class RecommendHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final LinearLayout cards;

        RecommendHolder(LinearLayout itemView, TextView titleView, LinearLayout cards) {
            super(itemView);
            this.titleView = titleView;
            this.cards = cards;
        }
    }
}
