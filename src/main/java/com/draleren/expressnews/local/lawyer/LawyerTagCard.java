/*
 * Card that shows a channel title with its sub-channels as tappable tags plus an all button. bind
 * stores the channel data, sets the header to the channel name with the city name in front, and
 * passes channel.children to the tag view along with a label builder for each tag. A tag tap
 * deep-links to that child's scheme and logs a menu click with its one-based position. The all
 * button deep-links to the parent channel's scheme and logs its own event. Both read the stored
 * channelData, so the all button does nothing before a successful bind.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.local.medical.MedicalTextUtils;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.Channel;
import com.renvatec.model.local.LocalCityHome;

import app.deeplink.DeepLinkRouter;

import java.util.ArrayList;

import app.local.venue.BaseBizView;
import app.local.venue.LocalBizUtils;

import me.next.tagview.BelvonorTagView;

import uk.co.com.belvonor.android.R;

public class LawyerTagCard extends BaseBizView {
    private TextView tipsView, allButton;
    private BelvonorTagView<Channel> tagView;
    /**
     * Set by bind, and kept when a later bind with missing data hides the card.
     */
    private LocalCityHome channelData;

    LawyerTagCard(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        tipsView = rootView.findViewById(R.id.text_tips);
        allButton = rootView.findViewById(R.id.text_all);
        allButton.setOnClickListener(this);

        tagView = rootView.findViewById(R.id.tag_view);
    }

    /**
     * Each tag's label is built from the channel name and its business count by MedicalTextUtils,
     * and the tag view's child view is cast to TextView.
     */
    private static void bindTagView(View view, Channel channel) {
        TextView tv = (TextView) view;
        CharSequence label = MedicalTextUtils.buildCountLabel(channel.name, channel.totalBizNum, 10);
        tv.setText(label);
    }

    /**
     * The index is checked against the children list before use, and a child with no scheme is
     * neither routed nor tracked. The position sent is index + 1, so the first tag reports pt 1.
     */
    private void onTagClicked(LocalCityHome channelData, int index) {
        ArrayList<Channel> tags = channelData.channel.children;

        if (tags != null && index >= 0 && index < tags.size()) {
            Channel channel = channelData.channel.children.get(index);
            if (channel != null && channel.scheme != null) {
                DeepLinkRouter.routeRequest(context, channel.scheme);
                trackMenuClick(channelData.channel.name, channel.name, index + 1);
            }
        }
    }

    private void trackMenuClick(String parentName, String name, int pt) {
        ArrayList<KeyValuePair> kvps = new ArrayList<>();
        {
            KeyValuePair kvp = new KeyValuePair();
            kvp.key = "menu";
            // The value is the cleaned parent name, a hyphen, then the cleaned child name.
            kvp.value = LocalBizUtils.removeSpecialChars(parentName) + "-" + LocalBizUtils.removeSpecialChars(name);
            kvps.add(kvp);
        }
        {
            KeyValuePair kvp = new KeyValuePair();
            kvp.key = "pt";
            kvp.value = String.valueOf(pt);
            kvps.add(kvp);
        }
        String cityName = "";
        String tabType = "";
        if (channelData != null) {
            if (channelData.city != null) {
                cityName = channelData.city.getName();
            }
            if (channelData.channel != null) {
                tabType = channelData.channel.type;
            }
        }
        String eventId = "click-menu-main-local-channel-" + LocalBizUtils.normalizeCategory(tabType);
        LocalBizUtils.trackLocalChannel(context, eventId, cityName, kvps);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_lawyer_estate_tag;
    }

    @Override
    public void onClick(View v) {
        // Only the all button is handled, and only when the channel has a scheme; its event
        // carries no key-value pairs.
        if (channelData != null && channelData.channel != null) {
            if (v == allButton && channelData.channel.scheme != null) {
                DeepLinkRouter.routeRequest(context, channelData.channel.scheme);
                String cityName = "";
                if (channelData.city != null) {
                    cityName = channelData.city.getName();
                }
                String eventId = "click-menu-all-local-channel-" + LocalBizUtils.normalizeCategory(channelData.channel.type);
                LocalBizUtils.trackLocalChannel(context, eventId, cityName, null);
            }
        }
    }

    public void bind(LocalCityHome channelData) {
        if (channelData == null || channelData.channel == null) {
            setContentVisible(false);
            return;
        }

        this.channelData = channelData;

        setContentVisible(true);

        // The header reads "city·channel"; for example, city "London" and channel "Lawyers" give
        // "London·Lawyers". Without a city name it shows just the channel name.
        String title = channelData.channel.name;
        if (channelData.city != null && !TextUtils.isEmpty(channelData.city.getName())) {
            title = channelData.city.getName() + "·" + title;
        }
        tipsView.setText(title);

        tagView.setOnBindViewDataListener((view, item) -> bindTagView(view, item));
        tagView.setTags(channelData.channel.children);

        // The listener captures this bind's channelData argument, so taps resolve against the data
        // that built the tags.
        tagView.setOnTagClickListener(index -> onTagClicked(channelData, index));
    }
}
