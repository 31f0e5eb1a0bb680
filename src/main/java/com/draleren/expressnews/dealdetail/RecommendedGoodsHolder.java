/*
 * Shows a "recommended goods" section on a deal detail page as a two-column product grid. The
 * constructor inflates the layout and sets up the grid with an empty adapter. bindData then fills
 * it from ad slot items and hides the section when there are none. Tapping a product records
 * analytics for logged-in users and opens it by spId with its 1-based position; tapping the title
 * records a click and routes the given scheme.
 */
package com.draleren.expressnews.dealdetail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.deal.model.SingleProductDetail;
import app.deeplink.DeepLinkRouter;

import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.singleproduct.adapter.SPListAdapter;
import com.renvatec.model.deal.AdSlot;

import feed.Scheme;

import java.util.ArrayList;

import login.LoginChecker;

import uk.co.com.belvonor.android.R;

public class RecommendedGoodsHolder {

    private LinearLayout subjectLayout;
    private RecyclerView recyclerView;

    private LinearLayout titleLayout;

    private SPListAdapter adapter;

    private TextView titleText;

    private View rootView;

    /**
     * The activity from the constructor, used for inflation, resources, analytics and routing.
     */
    private Context context;

    public RecommendedGoodsHolder(Activity activity) {
        this.context = activity;
        initViews();
    }

    /**
     * The click is tracked before the scheme is checked, so it is counted even when the scheme is
     * null or has an empty value and nothing opens.
     */
    private void openMoreScheme(Scheme scheme) {
        GaTracker.instance.trackEventWithLabel("dm-deal-click", "click-dm-dealdetail-hotsp-all", EventLabelBuilder.build("dealdetail"));
        if (scheme != null && !TextUtils.isEmpty(scheme.scheme)) {
            DeepLinkRouter.routeRequest(context, scheme);
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.relative_good_sp_layout, null);
        subjectLayout = (LinearLayout) rootView.findViewById(R.id.llSubjectMoon);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.relate_post_title);
        titleText = (TextView) rootView.findViewById(R.id.txt_title);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerViewMooShow);

        recyclerView.setBackgroundResource(R.drawable.dm_bg);

        // Hidden until bindData receives at least one item.
        subjectLayout.setVisibility(View.GONE);
        titleText.setText("推荐好货");

        // The span count of 2 matches the 2 columns given to the spacing decoration; they must
        // change together.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(
                2,
                context.getResources().getDimensionPixelSize(R.dimen.dip8),
                true
        );
        decoration.setIncludeVerticalEdge(true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(manager);

        // Starts with an empty list; bindData supplies the real items.
        adapter = new SPListAdapter(context, new ArrayList<SingleProductDetail>());
        recyclerView.setAdapter(adapter);

    }

    private void onTitleClick(Scheme scheme, View v) {
        openMoreScheme(scheme);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * list holds the sp entities built in bindData; the cast relies on each getSpEntity result
     * being a SingleProductDetail.
     */
    private void onItemClick(ArrayList list, int position) {
        SingleProductDetail detail = (SingleProductDetail) list.get(position);

        if(LoginChecker.isLoggedIn()) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.type = "deal";
            analyticsEvent.dealId = String.valueOf(detail.dealId);
            // Uses the Chinese title when present, otherwise the English one. For example, dealId
            // 12, id 34 and title "Shoes" give the label "12-34-Shoes".
            String title = !TextUtils.isEmpty(detail.titleCn) ? detail.titleCn : detail.titleEn;
            analyticsEvent.label = String.format("%s-%s-%s", detail.dealId, detail.id, title);
            analyticsEvent.storeName = detail.storeName;
            analyticsEvent.editorId = detail.getEditorId();
            analyticsEvent.channelId = detail.getChannelId();
            analyticsEvent.source = "dm";

            String gaPath = detail.getGoogleAnalyticsInfo() != null ?
                    detail.getGoogleAnalyticsInfo().getCategoryPath() : null;

            // The "deal-" prefix is added only when a category path exists; otherwise categoryPath
            // is left unset.
            if (!TextUtils.isEmpty(gaPath))
                analyticsEvent.categoryPath = "deal-" + gaPath;

            GaTracker.instance.trackEventWithDimensions("dm-deal-buy", "buy-dm-dealdetail-sp", EventLabelBuilder.build("dealdetail"), analyticsEvent);
            GaTracker.instance.trackEventWithLabel("dm-deal-click", "click-dm-dealdetail-hotsp-spdetail", EventLabelBuilder.build("dealdetail"));
        }

        // The product opens whether or not the user is logged in; only tracking depends on login.
        openProductDetail((SingleProductDetail) list.get(position), position);
    }

    /**
     * 打开商品详情
     */
    private void openProductDetail(SingleProductDetail item, int position) {
        // The position is reported 1-based, so the first grid item is sent as "1".
        DeepLinkRouter.openDealWithTrack(context, item.spId, "dealdetail", "hotSp", String.valueOf(position + 1));
    }

    public void bindData(Scheme scheme, ArrayList<AdSlot.AdSlotItem> recommendedItems) {
        // A null or empty item list hides the section; the adapter keeps its previous data.
        if (recommendedItems == null || recommendedItems.size() == 0) {
            subjectLayout.setVisibility(View.GONE);
        } else {
            ArrayList spList = new ArrayList();
            for (AdSlot.AdSlotItem slotItem : recommendedItems) {
                // One entity per slot, kept in slot order, so grid positions match slot order.
                spList.add(slotItem.getSpEntity());
            }
            if (!spList.isEmpty()) {
                subjectLayout.setVisibility(View.VISIBLE);
                titleLayout.setOnClickListener(v -> {
                    onTitleClick(scheme, v);
                });
                adapter.setData(spList);
                // The listener captures this call's spList, so a tapped position indexes the same
                // list given to setData.
                adapter.setTrackerListener(
                        (position) -> {
                            onItemClick(spList, position);
                        }
                );
            } else {
                subjectLayout.setVisibility(View.GONE);
            }
        }
    }

}
