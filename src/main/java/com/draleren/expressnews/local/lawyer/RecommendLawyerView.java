/*
 * Shows a horizontal strip of recommended lawyers from LocalCityHome.memberBizRecommend under a
 * title that falls back to a built-in default. bindData hides the content for a null or empty
 * list. Otherwise it stores pageData and, on the first bind, creates RecommendLawyerAdapter with
 * its click listener; on later binds it swaps in the new items and calls notifyDataSetChanged.
 * Taps on RecommendLawyerItem entries go to trackStaffClick, which reads the stored pageData for
 * the channel and city. The constructor runs initViews first because bindData uses recyclerView.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.LocalCityHome;

import app.local.venue.LocalBizUtils;

import localmodel.RecommendLawyerItem;

import java.util.ArrayList;

import listener.ItemClickListener;

import uk.co.com.belvonor.android.R;

import app.tag.base.TagHeaderView;

public class RecommendLawyerView extends TagHeaderView {

    /**
     * Created on the first successful bind and reused by later binds.
     */
    private RecommendLawyerAdapter adapter;
    /**
     * Set only when a bind succeeds; trackStaffClick falls back to empty strings while it is null.
     */
    private LocalCityHome pageData;

    RecommendLawyerView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_recommend_lawyer;
    }

    public void bindData(LocalCityHome pageData) {
        if (pageData == null || pageData.memberBizRecommend == null || pageData.memberBizRecommend.data == null || pageData.memberBizRecommend.data.size() <= 0) {
            setContentVisible(false);
            return;
        }
        setContentVisible(true);
        this.pageData = pageData;
        setText(!TextUtils.isEmpty(pageData.memberBizRecommend.title) ? pageData.memberBizRecommend.title : "推荐律师");
        // First bind: create, wire, fill and attach the adapter, then return so the refresh path
        // below is skipped.
        if (this.adapter == null) {
            this.adapter = new RecommendLawyerAdapter(context);
            this.adapter.setOnItemClickListener(new ItemClickListener() {

                @Override
                public void onItemClick(int position, Object object) {
                    // Taps on anything other than a RecommendLawyerItem are ignored.
                    if (object instanceof RecommendLawyerItem) {
                        RecommendLawyerView.this.trackStaffClick((RecommendLawyerItem) object);
                    }
                }
            });
            this.adapter.setItems(pageData.memberBizRecommend.data);
            recyclerView.setAdapter(this.adapter);
            return;
        }
        this.adapter.setItems(pageData.memberBizRecommend.data);
        this.adapter.notifyDataSetChanged();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Items are laid out in a single horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        titleView = (TextView) rootView.findViewById(R.id.text_tips);
    }

    private void trackStaffClick(RecommendLawyerItem item) {
        ArrayList<KeyValuePair> otherParams = new ArrayList<>();
        KeyValuePair valuePair = new KeyValuePair();
        valuePair.key = "staff";
        // The staff value is the cleaned id and name joined by a hyphen; for example, id 42 and
        // name "AB" give "42-AB".
        StringBuilder sb = new StringBuilder();
        sb.append(LocalBizUtils.removeSpecialChars(String.valueOf(item.id)));
        // str holds the empty string that seeds bizId, bizNameEnName and channel, and is later
        // overwritten with the city name.
        String str = "";
        sb.append("-");
        sb.append(LocalBizUtils.removeSpecialChars(item.name));
        valuePair.value = sb.toString();
        otherParams.add(valuePair);
        String bizId = str;
        String bizNameEnName = str;
        // Without bizInfo, bid and bname are sent as empty strings instead of being left out.
        if (item.bizInfo != null) {
            bizId = item.bizInfo.getId();
            bizNameEnName = LocalBizUtils.removeSpecialChars(item.bizInfo.getName()) + "-" + LocalBizUtils.removeSpecialChars(item.bizInfo.getNameEn());
        }
        KeyValuePair bidValuePair = new KeyValuePair();
        bidValuePair.key = "bid";
        bidValuePair.value = bizId;
        otherParams.add(bidValuePair);
        KeyValuePair bnameValuePair = new KeyValuePair();
        bnameValuePair.key = "bname";
        bnameValuePair.value = bizNameEnName;
        otherParams.add(bnameValuePair);
        String channel = str;
        if (this.pageData != null && this.pageData.channel != null) {
            channel = this.pageData.channel.type;
        }
        // If pageData or its city is missing, the city argument stays empty.
        if (this.pageData != null && this.pageData.city != null) {
            str = this.pageData.city.getName();
        }
        // The action is the staff-click prefix plus the normalized channel type, or just the
        // prefix plus the normalized empty string when no channel is known.
        LocalBizUtils.trackLocalChannel(context, "click-staff-local-channel-" + LocalBizUtils.normalizeCategory(channel), str, otherParams);
    }
}
