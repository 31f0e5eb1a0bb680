/*
 * Card that shows a channel's offline event list in a non-scrolling vertical list under a header
 * title, and logs a tracking event when an event entry is tapped. bind stores the channel data and
 * builds a fresh adapter each time. The adapter's click callback goes through onEventClick to
 * trackEventClick, which reads the stored data for the city name and channel type.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.LocalCityHome;
import com.renvatec.model.local.ProductDetail;

import app.tag.base.TagHeaderView;

import java.util.ArrayList;

import app.local.venue.LocalBizUtils;

import uk.co.com.belvonor.android.R;

public class LawyerEventCard extends TagHeaderView {
    /**
     * Set only by a bind that has events, and kept when a later bind hides the card;
     * trackEventClick reads it for the city name and channel type.
     */
    private LocalCityHome eventData;

    LawyerEventCard(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // Vertical scrolling is disabled, so this list cannot be scrolled from inside the card.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        titleView = rootView.findViewById(R.id.text_tips);
    }

    /**
     * Only ProductDetail items are tracked; any other data type passed by the adapter is ignored.
     */
    private void onEventClick(int position, Object data) {
        if (data instanceof ProductDetail) {
            trackEventClick((ProductDetail) data);
        }
    }

    private void trackEventClick(ProductDetail detail) {
        // Builds the eid and ename pairs, and the title is passed through removeSpecialChars
        // before it is logged.
        ArrayList<KeyValuePair> kvps = new ArrayList<>();
        {
            KeyValuePair kvp = new KeyValuePair();
            kvp.key = "eid";
            kvp.value = detail.dealId;
            kvps.add(kvp);
        }
        {
            KeyValuePair kvp = new KeyValuePair();
            kvp.key = "ename";
            kvp.value = LocalBizUtils.removeSpecialChars(detail.title);
            kvps.add(kvp);
        }

        // Both default to empty, so a missing channel or city still logs an event, built from
        // empty inputs.
        String tabType = "";
        String cityName = "";
        if (eventData != null && eventData.channel != null) {
            tabType = eventData.channel.type;
        }

        if (eventData != null && eventData.city != null) {
            cityName = eventData.city.getName();
        }

        String eventId = "click-event-local-channel-" + LocalBizUtils.normalizeCategory(tabType);
        LocalBizUtils.trackLocalChannel(context, eventId, cityName, kvps);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_lawyer_event;
    }

    @Override
    public void onClick(View v) {

    }

    public void bind(LocalCityHome channelData) {
        // A missing level or an empty event list hides the card and returns before eventData is
        // updated.
        if (channelData == null || channelData.localEventList == null || channelData.localEventList.data == null || channelData.localEventList.data.size() <= 0) {
            setContentVisible(false);
            return;
        }

        eventData = channelData;

        setContentVisible(true);

        String title = "";
        if (!TextUtils.isEmpty(channelData.localEventList.title)) {
            title = channelData.localEventList.title;
        } else {
            title = "线下活动";
        }

        setText(title);

        // A new adapter is created on every bind instead of the old one being updated, so clicks
        // always go through this bind's events.
        LawyerEventAdapter adapter = new LawyerEventAdapter(context);
        adapter.setOnItemClickListener((position, data) -> onEventClick(position, data));
        adapter.setEvents(channelData.localEventList.data);

        recyclerView.setAdapter(adapter);
    }
}
