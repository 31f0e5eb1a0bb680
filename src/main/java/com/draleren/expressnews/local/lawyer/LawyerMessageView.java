/*
 * Shows one of two article lists under a titled header, chosen by the mode passed to bindData, and
 * each list comes from a different field of LocalCityHome. A bind hides the content when its list
 * is null or empty. Otherwise it stores pageData, sets the title with a built-in fallback and
 * builds a fresh LawyerMessageAdapter in showMessages. The click handlers later read the stored
 * pageData and mode: item taps are logged by trackItemClick with a prefix picked by mode, and the
 * news "view all" subtitle opens LawyerMessageListActivity. The constructor runs initViews first
 * because the bind methods use recyclerView and subtitleView.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.LocalCityHome;

import app.local.venue.LocalBizUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import app.tag.base.TagHeaderView;

public class LawyerMessageView extends TagHeaderView {

    /**
     * Updated only when a bind succeeds; after an empty list the previous page's data stays in
     * place.
     */
    private LocalCityHome pageData;
    /**
     * Holds the last mode given to bindData and selects the action prefix in trackItemClick.
     */
    private int mode = 1;

    LawyerMessageView(Context context) {
        super(context);
        initViews();
    }

    // 0：绿卡排期，1：法律资讯
    public void bindData(LocalCityHome pageData, int mode) {
        this.mode = mode;
        // A mode other than 0 or 1 is still recorded but binds nothing, so the view keeps whatever
        // it showed before.
        if (mode == 0) {
            bindGreenCards(pageData);
        } else if (mode == 1) {
            bindBusinessNews(pageData);
        }
    }

    private void bindGreenCards(LocalCityHome pageData) {
        if (pageData == null || pageData.greenCardScheduleList == null || pageData.greenCardScheduleList.data == null || pageData.greenCardScheduleList.data.size() <= 0) {
            setContentVisible(false);
            return;
        }
        this.pageData = pageData;
        setContentVisible(true);
        setText(!TextUtils.isEmpty(pageData.greenCardScheduleList.title) ? pageData.greenCardScheduleList.title : "绿卡排期");
        // The schedule list never shows the view-all subtitle.
        subtitleView.setVisibility(View.GONE);
        showMessages(pageData.greenCardScheduleList.data);
    }

    private void bindBusinessNews(LocalCityHome pageData) {
        if (pageData == null || pageData.businessNewsList == null || pageData.businessNewsList.data == null || pageData.businessNewsList.data.size() <= 0) {
            setContentVisible(false);
            return;
        }
        this.pageData = pageData;
        setContentVisible(true);
        String defaultTitle = "法律资讯";
        String title = !TextUtils.isEmpty(pageData.businessNewsList.title) ? pageData.businessNewsList.title : defaultTitle;
        setText(title);
        // Only a total above three shows the link; for example, a total of 3 hides it, while a
        // total of 12 shows the title followed by 12.
        if (pageData.businessNewsList.total > 3) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(String.format("查看全部%s %s", title, pageData.businessNewsList.total + ""));
            // The lambda captures this call's pageData argument, so the link opens the data it was
            // bound with.
            subtitleView.setOnClickListener(view -> this.openMoreList(pageData, view));
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        showMessages(pageData.businessNewsList.data);
    }

    private void openMoreList(LocalCityHome pageData, View view) {
        // The list screen needs both a city id and a channel type; if either is missing, the tap
        // neither opens anything nor tracks.
        if (pageData.city != null && pageData.channel != null) {
            LawyerMessageListActivity.start(context, pageData.city.getId(), pageData.channel.type);
            LocalBizUtils.trackLocalChannel(context, "click-news-entry-all-channel-" + LocalBizUtils.normalizeCategory(pageData.channel.type), pageData.city.getName(), null);
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Overriding canScrollVertically to false stops the RecyclerView from scrolling by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        titleView = (TextView) rootView.findViewById(R.id.text_tips);
        subtitleView = (TextView) rootView.findViewById(R.id.text_total_num);
    }

    private void showMessages(ArrayList<GuidePost> messages) {
        // A new adapter and listener are created on every bind and replace the previous ones.
        LawyerMessageAdapter adapter = new LawyerMessageAdapter(context);
        adapter.setOnItemClickListener((position, item) -> this.onItemClick(position, item));
        adapter.setItems(messages);
        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(int position, Object item) {
        // Items that are not a GuidePost are ignored.
        if (item instanceof GuidePost) {
            trackItemClick((GuidePost) item);
        }
    }

    private void trackItemClick(GuidePost item) {
        // The event carries type, keyid and title parameters, with the title passed through
        // removeSpecialChars.
        ArrayList<KeyValuePair> otherParams = new ArrayList<>();
        KeyValuePair typeParam = new KeyValuePair();
        typeParam.key = "type";
        typeParam.value = item.contentType;
        otherParams.add(typeParam);
        KeyValuePair keyParam = new KeyValuePair();
        keyParam.key = "keyid";
        keyParam.value = item.getId();
        otherParams.add(keyParam);
        KeyValuePair titleParam = new KeyValuePair();
        titleParam.key = "title";
        titleParam.value = LocalBizUtils.removeSpecialChars(item.getTitle());
        otherParams.add(titleParam);
        // The category and city fall back to empty strings when pageData, its channel or its city
        // is missing, so the event is still sent.
        String category = "";
        if (this.pageData != null && this.pageData.channel != null) {
            category = this.pageData.channel.type;
        }
        String cityName = "";
        if (this.pageData != null && this.pageData.city != null) {
            cityName = this.pageData.city.getName();
        }
        String action;
        // Modes 0 and 1 get separate prefixes; any other mode sends only the normalized category
        // as the action.
        if (mode == 0) {
            action = "click-visabulletin-local-channel-";
        } else if (mode == 1) {
            action = "click-news-channel-";
        } else {
            action = "";
        }
        LocalBizUtils.trackLocalChannel(context, action + LocalBizUtils.normalizeCategory(category), cityName, otherParams);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_lawyer_message;
    }
}
