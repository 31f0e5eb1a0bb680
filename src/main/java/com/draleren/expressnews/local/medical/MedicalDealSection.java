/*
 * Shows a titled vertical list of deals from a LocalCityHome and sends a tracking event when a
 * venue item is tapped. bindData stores the data, sets the title and installs a new
 * MedicalDealAdapter. The adapter's item callback goes through onItemClick to trackVenueClick,
 * which reads the stored data for the channel type and city name. When the deal list is missing or
 * empty, the content is hidden and the stored data is left as it was.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.LocalCityHome;

import app.local.venue.LocalBizUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import app.tag.base.TagHeaderView;

public class MedicalDealSection extends TagHeaderView {

    private LocalCityHome channelData;

    MedicalDealSection(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Vertical scrolling is disabled, so this list never scrolls on its own inside the
        // section.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        titleView = rootView.findViewById(R.id.text_tips);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only CyroTor items are tracked; taps on any other item type do nothing.
     */
    private void onItemClick(int position, Object item) {
        if (item instanceof CyroTor) {
            trackVenueClick((CyroTor) item);
        }
    }

    private void trackVenueClick(CyroTor cyroTor) {
        ArrayList<KeyValuePair> customVars = new ArrayList<>();
        KeyValuePair pairBid = new KeyValuePair();
        pairBid.key = "bid";
        pairBid.value = cyroTor.getId();
        customVars.add(pairBid);

        KeyValuePair pairBname = new KeyValuePair();
        pairBname.key = "bname";
        // The venue name is built as name-nameEn, with each part passed through
        // removeSpecialChars; for example, names A and B give "A-B".
        pairBname.value = LocalBizUtils.removeSpecialChars(cyroTor.getName()) + "-" +
                LocalBizUtils.removeSpecialChars(cyroTor.getNameEn());
        customVars.add(pairBname);

        // Empty defaults let the event still be sent before bindData has stored any data, or when
        // the channel or city is missing.
        String channelType = "";
        String cityName = "";
        if (channelData != null) {
            if (channelData.channel != null) channelType = channelData.channel.type;
            if (channelData.city != null) cityName = channelData.city.getName();
        }
        LocalBizUtils.trackLocalChannel(context,
                "click-deal-biz-local-channel-" + LocalBizUtils.normalizeCategory(channelType),
                cityName, customVars);
    }

    @Override
    protected int getLayoutId() { return R.layout.view_medical_deal; }

    public void bindData(LocalCityHome data) {
        if (data != null && data.dealList != null && data.dealList.data != null && data.dealList.data.size() > 0) {
            channelData = data;
            // Falls back to a fixed default title when the server title is empty.
            String title = !TextUtils.isEmpty(data.dealList.title) ? data.dealList.title : "折扣专区";
            setText(title);
            setContentVisible(true);
            MedicalDealAdapter adapter = new MedicalDealAdapter(context);
            adapter.setOnItemClickListener((position, item) -> onItemClick(position, item));
            adapter.setData(data.dealList.data);
            recyclerView.setAdapter(adapter);
        } else {
            setContentVisible(false);
        }
    }
}
