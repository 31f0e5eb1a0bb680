/*
 * Shows either a venue's guide posts or its case posts in a non-scrolling vertical list. A header
 * shows the list title and, when there are more than three posts, a "view all" link. setMode picks
 * which list is used: 0 for guides and 1 for cases. bindVenue and the click handlers read that
 * mode, so it must be set before binding. Item taps only record a tracking event; the "view all"
 * tap opens the matching list activity.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.search.adapter.SearchGuideV2Adapter;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.guide.GuidePost;

import app.local.venue.BaseBizView;
import app.local.venue.LocalBizUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class VenueStrategyView extends BaseBizView {
    private RecyclerView recyclerView;
    private TextView tipsText;
    private TextView totalText;
    /**
     * 0 selects guides and 1 selects cases. With any other value, bindVenue binds nothing and
     * clicks do nothing.
     */
    private int mode = 0;

    VenueStrategyView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        totalText = rootView.findViewById(R.id.text_total_num);
        tipsText = rootView.findViewById(R.id.text_tips);
    }

    /**
     * Must be called before bindVenue, because the mode is read at bind time and again when clicks
     * are handled.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_strategy;
    }

    @Override
    public void bindVenue(CyroTor venue) {
        // Each branch checks its own list and sets this.venue only on success; with an unknown
        // mode the section's visibility is not changed.
        if (mode == 0){
            bindGuide(venue);
        }else if (mode == 1){
            bindCase(venue);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the total text is handled here; it opens the full list for the current mode and
        // logs the matching "entry-all" event.
        if (v == totalText){
            if (venue == null){
                return;
            }
            if (mode == 0){
                BizStrategyListActivity.start(context,venue.getId());
                LocalBizUtils.trackVenueLeadsEvent(context,"click-biz-guide-entry-all",this.venue,"");
            }else if (mode == 1){
                BizCaseListActivity.start(context,venue.getId());
                LocalBizUtils.trackVenueLeadsEvent(context,"click-biz-case-entry-all",this.venue,"");
            }
        }
    }

    private void bindGuide(CyroTor venue) {
        // A missing venue, list wrapper, data list, or an empty data list hides the whole section.
        if (venue == null || venue.guideList == null || venue.guideList.data == null || venue.guideList.data.size() <= 0){
            setContentVisible(false);
            return;
        }

        this.venue = venue;

        setContentVisible(true);

        String tips = "相关攻略";
        if (!TextUtils.isEmpty(venue.guideList.title)){
            tips = venue.guideList.title;
        }
        tipsText.setText(tips);
        // The "view all" link appears only when the server total exceeds 3. The list itself shows
        // whatever data was sent.
        if (venue.guideList.total > 3){
            //显示更多攻略
            totalText.setVisibility(View.VISIBLE);
            // With no server title and a total of 5 this reads "查看全部相关攻略 5"; the chosen title is
            // reused in the link text.
            totalText.setText(String.format("查看全部%s %s",tips,String.valueOf(venue.guideList.total)));
            totalText.setOnClickListener(this);
        }else {
            totalText.setVisibility(View.GONE);
        }

        setupAdapter(venue.guideList.data);
    }

    private void bindCase(CyroTor venue) {
        if (venue == null || venue.caseList == null || venue.caseList.data == null || venue.caseList.data.size() <= 0){
            setContentVisible(false);
            return;
        }

        this.venue = venue;

        setContentVisible(true);

        String tips = "案例";
        if (!TextUtils.isEmpty(venue.caseList.title)){
            tips = venue.caseList.title;
        }
        tipsText.setText(tips);
        if (venue.caseList.total > 3){
            //显示更多案例
            totalText.setVisibility(View.VISIBLE);
            totalText.setText(String.format("查看全部%s %s",tips,String.valueOf(venue.caseList.total)));
            totalText.setOnClickListener(this);
        }else {
            totalText.setVisibility(View.GONE);
        }

        setupAdapter(venue.caseList.data);
    }

    /**
     * A new adapter is built and attached on every bind rather than updating an existing one. It
     * is given a vlayout LinearLayoutHelper as its second constructor argument.
     */
    private void setupAdapter(ArrayList<GuidePost> data) {
        final com.alibaba.android.vlayout.LayoutHelper collectCallback = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        BaseSubAdapter strategyAdapter = new SearchGuideV2Adapter(context, collectCallback);
        strategyAdapter.setData(data);
        strategyAdapter.setOnItemClickListener((position, item) -> onItemClick(position,item));

        recyclerView.setAdapter(strategyAdapter);
    }

    /**
     * Only GuidePost items are tracked, using "click-biz-guide" or "click-biz-case" depending on
     * the mode, with the page label "Local Biz Detail".
     */
    private void onItemClick(int position, Object item) {
        if (item instanceof GuidePost){
            if (mode == 0){
                LocalBizUtils.trackGuideVenue(context,"click-biz-guide",venue,(GuidePost) item,"Local Biz Detail");
            }else if (mode == 1){
                LocalBizUtils.trackGuideVenue(context,"click-biz-case",venue,(GuidePost) item,"Local Biz Detail");
            }
        }
    }
}
