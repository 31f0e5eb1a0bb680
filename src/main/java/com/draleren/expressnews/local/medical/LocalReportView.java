/*
 * Shows a block of shop-visit reports for a local medical channel: bindData hides it when no
 * reports exist, otherwise sets the title, an optional "view all" link and a BizDealReportAdapter
 * for the list. The adapter's two item callbacks, for a report and for its business card, feed
 * tracking methods that build key/value parameters from the GuidePost plus a category and city
 * name read from localData. The "view all" link opens MedicalReportListActivity for the bound city
 * and channel type. The context is cast to Activity, so this view needs an Activity context.
 */
package com.draleren.expressnews.local.medical;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draleren.expressnews.local.venue.BizDealReportAdapter;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.LocalCityHome;

import app.local.venue.LocalBizUtils;

import app.tag.base.TagHeaderView;

import com.mb.library.utils.DensityUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class LocalReportView extends TagHeaderView {

    /**
     * Set only by a bind with a non-empty report list; tracking falls back to empty category and
     * city while it is null.
     */
    private LocalCityHome localData;

    LocalReportView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Sends five parameters in the order type, keyid, title, bid, bname; without bizInfo, bid and
     * bname are empty strings.
     */
    private void trackReportItemClick(GuidePost guidePost) {
        ArrayList<KeyValuePair> params = new ArrayList<>();

        KeyValuePair param = new KeyValuePair();
        param.key = "type";
        param.value = LocalBizUtils.removeSpecialChars(guidePost.contentType);
        params.add(param);

        param = new KeyValuePair();
        param.key = "keyid";
        param.value = guidePost.getId();
        params.add(param);

        param = new KeyValuePair();
        param.key = "title";
        param.value = LocalBizUtils.removeSpecialChars(guidePost.getTitle());
        params.add(param);

        param = new KeyValuePair();
        param.key = "bid";
        param.value = guidePost.bizInfo != null ? guidePost.bizInfo.getId() : "";
        params.add(param);

        param = new KeyValuePair();
        param.key = "bname";
        // With bizInfo name "N" and English name "E" the value is "N-E", each part passed through
        // removeSpecialChars.
        param.value = guidePost.bizInfo != null ? LocalBizUtils.removeSpecialChars(guidePost.bizInfo.getName()) + "-" + LocalBizUtils.removeSpecialChars(guidePost.bizInfo.getNameEn()) : "";
        params.add(param);

        String category = "";
        String cityName = "";
        if (localData != null) {
            category = localData.channel != null ? localData.channel.type : "";
            cityName = localData.city != null ? localData.city.getName() : "";
        }

        String event = "click-report-local-channel-" + LocalBizUtils.normalizeCategory(category);

        LocalBizUtils.trackLocalChannel(context, event, cityName, params);
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Vertical scrolling is disabled so the report list does not scroll on its own.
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
     * Returns without opening or tracking when the city or channel is missing; otherwise opens the
     * list before sending the "click-report-entry-all" event.
     */
    private void openReportList(LocalCityHome data, View view) {
        if (data.city == null || data.channel == null) return;

        MedicalReportListActivity.openReportList((Activity) context, data.city.getId(), data.channel.type);

        String category = data.channel.type;
        String cityName = data.city.getName();
        String event = "click-report-entry-all-local-channel-" + LocalBizUtils.normalizeCategory(category);
        LocalBizUtils.trackLocalChannel(context, event, cityName, null);
    }

    /**
     * Only GuidePost items are tracked; other objects are ignored.
     */
    private void onReportItemClick(int pos, Object object) {
        if (object instanceof GuidePost) {
            GuidePost guidePost = (GuidePost) object;
            trackReportItemClick(guidePost);
        }
    }

    private void onBizCardClick(int pos, Object object) {
        if (object instanceof GuidePost) {
            GuidePost guidePost = (GuidePost) object;
            trackBizCardClick(guidePost);
        }
    }

    /**
     * Same five parameters as trackReportItemClick but ordered bid, bname, type, keyid, title, and
     * sent under the "click-report-bizcard" event.
     */
    private void trackBizCardClick(GuidePost guidePost) {
        ArrayList<KeyValuePair> params = new ArrayList<>();

        KeyValuePair param = new KeyValuePair();
        param.key = "bid";
        param.value = guidePost.bizInfo != null ? guidePost.bizInfo.getId() : "";
        params.add(param);

        param = new KeyValuePair();
        param.key = "bname";
        param.value = guidePost.bizInfo != null ? LocalBizUtils.removeSpecialChars(guidePost.bizInfo.getName()) + "-" + LocalBizUtils.removeSpecialChars(guidePost.bizInfo.getNameEn()) : "";
        params.add(param);

        param = new KeyValuePair();
        param.key = "type";
        param.value = LocalBizUtils.removeSpecialChars(guidePost.contentType);
        params.add(param);

        param = new KeyValuePair();
        param.key = "keyid";
        param.value = guidePost.getId();
        params.add(param);

        param = new KeyValuePair();
        param.key = "title";
        param.value = LocalBizUtils.removeSpecialChars(guidePost.getTitle());
        params.add(param);

        String category = "";
        String cityName = "";
        if (localData != null) {
            category = localData.channel != null ? localData.channel.type : "";
            cityName = localData.city != null ? localData.city.getName() : "";
        }

        String event = "click-report-bizcard-local-channel-" + LocalBizUtils.normalizeCategory(category);

        LocalBizUtils.trackLocalChannel(context, event, cityName, params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_medical_report;
    }

    /**
     * Left empty; clicks here go through listeners set in bindData.
     */
    @Override
    public void onClick(View v) {

    }

    public void bindData(LocalCityHome data) {
        // A null data, report list or list data, or an empty list, hides the whole block and keeps
        // the previous localData.
        if (data == null || data.reportList == null || data.reportList.data == null || data.reportList.data.size() <= 0) {
            setContentVisible(false);
            return;
        }

        this.localData = data;
        setContentVisible(true);
        // Falls back to the fixed default title when the server title is empty.
        setText(!TextUtils.isEmpty(data.reportList.title) ? data.reportList.title : "探店报告");
        // The link appears only when the total exceeds three: a total of 5 gives the text with "5"
        // appended, while a total of 3 hides it.
        if (data.reportList.total > 3) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(String.format("查看全部探店报告 %s", String.valueOf(data.reportList.total)));
            subtitleView.setOnClickListener(view -> openReportList(data, view));
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        // A new adapter is built on each bind over the bound report list.
        BizDealReportAdapter adapter = new BizDealReportAdapter((Activity) context, data.reportList.data);
        adapter.setShowBizInfo(true);
        adapter.setOnItemClickListener((pos, object) -> onReportItemClick(pos, object));
        adapter.setOnItemClickListener2((pos, object) -> onBizCardClick(pos, object));

        // The bottom divider and "view all" padding depend on whether the last report shows a biz card
        if (data.reportList.total > 3 && data.reportList.data.get(data.reportList.data.size() - 1).bizInfo != null) {
            // Total 5 with bizInfo on the last report: no divider and 5dp top padding; the
            // last-item lookup is valid because the list was checked non-empty above.
            adapter.setShowBottomDivider(false);
            subtitleView.setPadding(0, DensityUtils.dpToPx(5.0F), 0, DensityUtils.dpToPx(15.0F));
        } else if (data.reportList.total > 3) {
            // Total 5 with no bizInfo on the last report: the divider is shown and the link gets
            // 12dp top padding.
            adapter.setShowBottomDivider(true);
            subtitleView.setPadding(0, DensityUtils.dpToPx(12.0F), 0, DensityUtils.dpToPx(15.0F));
        } else {
            // Total of three or fewer: no divider, and the hidden link's padding is left as it
            // was.
            adapter.setShowBottomDivider(false);
        }
        recyclerView.setAdapter(adapter);
    }
}
