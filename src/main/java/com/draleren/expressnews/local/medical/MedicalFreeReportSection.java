/*
 * Shows a titled vertical list of free report activities from a LocalCityHome, with an optional
 * view-all link, and sends tracking events for taps. bindData stores the data, fills in the title
 * and subtitle, and installs a new MedicalFreeReportAdapter whose item callback leads to
 * trackReportClick. The view-all link uses the data captured when it was bound, while item taps
 * read the stored channelData.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.ApplyActivity;
import com.renvatec.model.local.LocalCityHome;

import app.local.venue.LocalBizUtils;

import feed.Scheme;

import app.deeplink.DeepLinkRouter;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import app.tag.base.TagHeaderView;

public class MedicalFreeReportSection extends TagHeaderView {

    private LocalCityHome channelData;

    MedicalFreeReportSection(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Vertical scrolling is disabled, so the rows never scroll on their own inside the
        // section.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        subtitleView = rootView.findViewById(R.id.text_total_num);
        titleView = rootView.findViewById(R.id.text_tips);
    }

    /**
     * When the list has no scheme, this does nothing at all, not even tracking. localCityHome is
     * the data captured when the listener was set in bindData.
     */
    private void viewAllClick(LocalCityHome localCityHome, View v) {
        Scheme scheme = localCityHome.freeReportList.scheme;
        if (scheme != null) {
            DeepLinkRouter.routeRequest(context, scheme);
            String channelType = "";
            String cityName = "";
            if (localCityHome.channel != null) channelType = localCityHome.channel.type;
            if (localCityHome.city != null) cityName = localCityHome.city.getName();
            LocalBizUtils.trackLocalChannel(context,
                    "click-zhongce-entry-all-local-channel-" + LocalBizUtils.normalizeCategory(channelType),
                    cityName, null);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void onItemClick(int position, Object item) {
        if (item instanceof ApplyActivity) {
            trackReportClick((ApplyActivity) item);
        }
    }

    /**
     * Sends four key/value pairs: the activity id, the cleaned title, and the venue id and
     * name-nameEn. The two venue values become empty strings when bizInfo is null.
     */
    private void trackReportClick(ApplyActivity item) {
        ArrayList<KeyValuePair> customVars = new ArrayList<>();
        KeyValuePair pairKeyId = new KeyValuePair();
        pairKeyId.key = "keyid";
        pairKeyId.value = String.valueOf(item.id);
        customVars.add(pairKeyId);

        KeyValuePair pairName = new KeyValuePair();
        pairName.key = "name";
        pairName.value = LocalBizUtils.removeSpecialChars(item.title);
        customVars.add(pairName);

        KeyValuePair pairBid = new KeyValuePair();
        pairBid.key = "bid";
        pairBid.value = item.bizInfo != null ? item.bizInfo.getId() : "";
        customVars.add(pairBid);

        KeyValuePair pairBname = new KeyValuePair();
        pairBname.key = "bname";
        pairBname.value = item.bizInfo != null ?
                LocalBizUtils.removeSpecialChars(item.bizInfo.getName()) + "-" + LocalBizUtils.removeSpecialChars(item.bizInfo.getNameEn()) : "";
        customVars.add(pairBname);

        // Empty defaults let the event still be sent when no data is stored yet, or when the
        // channel or city is missing.
        String channelType = "";
        String cityName = "";
        if (channelData != null) {
            if (channelData.channel != null) channelType = channelData.channel.type;
            if (channelData.city != null) cityName = channelData.city.getName();
        }
        LocalBizUtils.trackLocalChannel(context,
                "click-zhongce-local-channel-" + LocalBizUtils.normalizeCategory(channelType),
                cityName, customVars);
    }

    @Override
    protected int getLayoutId() { return R.layout.view_medical_free_report; }

    public void bindData(LocalCityHome data) {
        if (data != null && data.freeReportList != null && data.freeReportList.data != null && data.freeReportList.data.size() > 0) {
            channelData = data;
            setContentVisible(true);
            String title = !TextUtils.isEmpty(data.freeReportList.title) ? data.freeReportList.title : "免费探店";
            setText(title);
            // The view-all link appears only when the server total is above 3; for example, a
            // total of 4 shows it and a total of 3 hides it. GONE removes it from the layout
            // entirely.
            if (data.freeReportList.total > 3) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText("查看全部免费活动");
                // The lambda captures this call's data, so each rebind replaces the listener with
                // one for the new data.
                subtitleView.setOnClickListener(v -> viewAllClick(data, v));
            } else {
                subtitleView.setVisibility(View.GONE);
            }
            MedicalFreeReportAdapter adapter = new MedicalFreeReportAdapter(context);
            adapter.setOnItemClickListener((position, item) -> onItemClick(position, item));
            adapter.setData(data.freeReportList.data);
            recyclerView.setAdapter(adapter);
        } else {
            setContentVisible(false);
        }
    }
}
