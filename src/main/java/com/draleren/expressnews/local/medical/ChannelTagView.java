/*
 * Shows a medical channel header: a title made of the city and channel names, an optional
 * neighbor-channel link, a non-scrolling list of child tags and a divider. bindData fills every
 * part from a LocalCityHome and keeps it in channelData, which onClick later reads to route the
 * "all" link's scheme. Clicks open deep links through DeepLinkRouter and then send a tracking
 * event with the city name via LocalBizUtils. initViews runs from the constructor, so the views
 * exist before any bind.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.local.LocalCityHome;

import com.mb.library.utils.DensityUtils;

import app.local.venue.BaseBizView;
import app.local.venue.LocalBizUtils;

import app.deeplink.DeepLinkRouter;

import feed.Scheme;

import uk.co.com.belvonor.android.R;

public class ChannelTagView extends BaseBizView {
    private TextView tipsText;
    private TextView allText;
    private RecyclerView recyclerView;
    private View neighborLayout;
    private TextView neighborText;
    private View lineView;
    /**
     * Last bound data with a non-null channel; a null or channel-less bind hides the content but
     * leaves this value unchanged.
     */
    private LocalCityHome channelData;

    ChannelTagView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Vertical scrolling is turned off so the tag list does not scroll by itself inside this
        // header.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        tipsText = rootView.findViewById(R.id.text_tips);
        allText = rootView.findViewById(R.id.text_all);
        allText.setOnClickListener(this);

        neighborLayout = rootView.findViewById(R.id.layout_neighbor_channel);
        neighborText = rootView.findViewById(R.id.text_neighbor_channel);

        lineView = rootView.findViewById(R.id.view_line);
    }

    /**
     * Dereferences neighborChannel without a check; it is reached only through the listener
     * bindData sets when neighborChannel is non-null. When the neighbor has no scheme nothing
     * happens, not even tracking.
     */
    private void onNeighborClick(LocalCityHome data, View view) {
        Scheme scheme = data.channel.neighborChannel.scheme;
        if (scheme != null) {
            DeepLinkRouter.routeRequest(context, scheme);

            // Both types pass through normalizeCategory, the neighbor's first, giving
            // "click-menu-<neighbor type>-local-channel-<channel type>".
            String event = String.format("click-menu-%1$s-local-channel-%2$s",
                    LocalBizUtils.normalizeCategory(data.channel.neighborChannel.type),
                    LocalBizUtils.normalizeCategory(data.channel.type));

            String cityName = data.city != null ? data.city.getName() : "";

            LocalBizUtils.trackLocalChannel(context, event, cityName, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_medical_channel_tag;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a bind with a channel has stored channelData.
        if (channelData != null && channelData.channel != null) {
            if (v == allText) {
                Scheme scheme = channelData.channel.scheme;
                if (scheme != null) {
                    DeepLinkRouter.routeRequest(context, scheme);

                    String event = "click-menu-all-local-channel-" + LocalBizUtils.normalizeCategory(channelData.channel.type);
                    String cityName = channelData.city != null ? channelData.city.getName() : "";

                    LocalBizUtils.trackLocalChannel(context, event, cityName, null);
                }
            }
        }
    }

    public void bindData(LocalCityHome localCityHome) {
        if (localCityHome == null || localCityHome.channel == null) {
            setContentVisible(false);
            return;
        }

        channelData = localCityHome;
        setContentVisible(true);
        String channelName = localCityHome.channel.name;
        String cityName = "";
        // With city "A" and channel "B" the title is "A·B"; without a city name the title is just
        // the channel name and cityName stays empty for the adapter's tracking.
        if (localCityHome.city != null && !TextUtils.isEmpty(localCityHome.city.getName())) {
            cityName = localCityHome.city.getName();
            channelName = cityName + "·" + channelName;
        }

        tipsText.setText(channelName);

        // The divider gets a top margin only when something is shown above it
        boolean lineVisible = false;
        if (localCityHome.channel.neighborChannel != null) {
            neighborLayout.setVisibility(View.VISIBLE);
            MedicalTextUtils.applyDateBackground(context, neighborLayout, localCityHome.channel.neighborChannel.backgroundColor);
            // The lambda captures this bind's localCityHome; a later bind with a neighbor replaces
            // it.
            neighborLayout.setOnClickListener(v -> onNeighborClick(localCityHome, v));
            neighborText.setText(localCityHome.channel.neighborChannel.name);
            lineVisible = true;
        } else {
            neighborLayout.setVisibility(View.GONE);
        }

        if (localCityHome.channel.children != null && localCityHome.channel.children.size() > 0) {
            // A fresh adapter is built on each bind and gets the channel type and city name before
            // the tags.
            MedicalChannelTagAdapter adapter = new MedicalChannelTagAdapter(context);
            adapter.setTrackInfo(localCityHome.channel.type, cityName);
            adapter.setTags(localCityHome.channel.children);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            lineVisible = true;
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        ((LinearLayout.LayoutParams) lineView.getLayoutParams()).topMargin = lineVisible ? DensityUtils.dpToPx(10.0F) : 0;
    }
}
