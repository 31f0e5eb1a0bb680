/*
 * Shows a vertical list of GuidePost entries for a venue in one of two modes: report mode lists
 * reportList and column mode lists specialList. setMode and setSourceId must be called before
 * bindVenue, because bindVenue picks the branch from mode and the see-all tap posts sourceId. Each
 * bind builds a fresh BizDealReportAdapter whose item taps only log tracking events. The see-all
 * row either posts a ReportEvent on the EventBus or opens BizReportListActivity.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.guide.GuidePost;

import app.local.venue.LocalBizUtils;
import app.local.venue.BaseBizView;

import java.util.ArrayList;

import bus.EventBus;
import event.ReportEvent;
import uk.co.com.belvonor.android.R;

public class BizLorbeMexView extends BaseBizView {

    private RecyclerView recyclerView;
    private TextView totalNumText;
    private TextView tipsText;
    private ImageView tipsImage;

    /**
     * Sent inside the ReportEvent posted when see-all is tapped in report mode; it stays 0 unless
     * setSourceId is called.
     */
    private int sourceId;
    private int mode = 0; // 0:探店报告  1:专栏

    BizLorbeMexView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Vertical scrolling is turned off, so the list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        totalNumText = rootView.findViewById(R.id.text_total_num);
        tipsText = rootView.findViewById(R.id.text_tips);
        tipsImage = rootView.findViewById(R.id.image_tips);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_detail_local_deal_layout;
    }

    @Override
    public void bindVenue(CyroTor venue) {
        // The base class sees the venue first; after that, mode decides which list is shown.
        super.bindVenue(venue);
        if(mode == 1) {
            bindSpecial(venue);
        }else {
            bindReport(venue);
        }
    }

    private void bindReport(CyroTor venue) {
        // A null venue or a missing or empty report list hides the view; the heading falls back to
        // a default label when the list has no title.
        if(venue == null || venue.reportList == null || venue.reportList.data == null
                || venue.reportList.data.size() <= 0) {
            setVisible(false);
            return;
        }
        this.venue = venue;
        setVisible(true);
        tipsText.setVisibility(View.GONE);
        tipsImage.setVisibility(View.VISIBLE);
        String msg = "探店报告";
        if(!TextUtils.isEmpty(venue.reportList.title)) {
            msg = venue.reportList.title;
        }
        tipsText.setText(msg);
        // Example: a total of 8 shows the see-all row with the title and 8, plus a bottom divider;
        // a total of 5 hides see-all but keeps the divider; a total of 3 hides both.
        if(venue.reportList.total > 6) {
            totalNumText.setVisibility(View.VISIBLE);
            totalNumText.setText(String.format("查看全部%s %s", msg, String.valueOf(venue.reportList.total)));
            totalNumText.setOnClickListener(this);
        }else {
            totalNumText.setVisibility(View.GONE);
        }
        showDealList(venue.reportList.data, venue.reportList.total > 3);
    }

    /**
     * Column mode always hides the see-all row and the list divider, and shows the text heading
     * instead of the image.
     */
    private void bindSpecial(CyroTor venue) {
        if(venue == null || venue.specialList == null || venue.specialList.data == null
                || venue.specialList.data.size() <= 0) {
            setVisible(false);
            return;
        }
        this.venue = venue;
        setVisible(true);
        tipsText.setVisibility(View.VISIBLE);
        tipsImage.setVisibility(View.GONE);
        String msg = "专栏";
        if(!TextUtils.isEmpty(venue.specialList.title)) {
            msg = venue.specialList.title;
        }
        tipsText.setText(msg);
        totalNumText.setVisibility(View.GONE);
        showDealList(venue.specialList.data, false);
    }

    /**
     * context must be an Activity or the cast throws ClassCastException; each call replaces any
     * earlier adapter.
     */
    private void showDealList(ArrayList<GuidePost> list, boolean showBottomDivider) {
        BizDealReportAdapter adapter = new BizDealReportAdapter((Activity)context, list);
        adapter.setOnItemClickListener((position, item) -> onReportItemClick(position, item));
        adapter.setShowBottomDivider(showBottomDivider);
        recyclerView.setAdapter(adapter);
    }

    private void onReportItemClick(int position, Object item) {
        if(item instanceof GuidePost) {
            if(mode == 1) {
                LocalBizUtils.trackGuideVenue(context, "click-biz-column", venue, (GuidePost)item, "Local Biz Detail");
            }else {
                LocalBizUtils.trackGuideVenue(context, "click-biz-deal", venue, (GuidePost)item, "Local Biz Detail");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is attached only in report mode, when total exceeds 6.
        if(v == totalNumText) {
            if(venue == null) {
                return;
            }
            if(mode == 1) {
                BizReportListActivity.start((Activity) context, venue.getId(), mode);
            }else {
                EventBus.getInstance().post(new ReportEvent(sourceId, "report"));
            }
            LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-deal-entry-all", venue, "");
        }
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
