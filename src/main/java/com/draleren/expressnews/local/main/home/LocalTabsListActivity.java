/*
 * Shows one city's local feed as a pull-to-refresh list, in one of four modes chosen by the
 * "mConViewType" intent extra: three modes ask LocalRequestApi for a channel ("home_new",
 * "home_activity", "home_guide") and the fourth runs a search through LocalDataManagerKt. Both
 * paths fill responseItems and hand off to handleItems, which merges them into the adapter-backed
 * items list, dropping duplicates and keeping pinned entries at the top, then advances page. A
 * busy flag from the base class lets only one request run at a time, and every result handler
 * clears it. A cart badge follows CartCountManager in modes 1 and 3, and onPause sends a page
 * event for modes 1 to 3.
 */
package com.draleren.expressnews.local.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.belvonor.android.databinding.ActivityPtrToRefreshRecyclerviewBinding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.MessageUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.main.category.LocalRecyclerAdapter;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.venue.voucher.LocalShoppingCarActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.local.LocalFeedItem;
import com.renvatec.model.local.City;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.local.venue.LocalBizUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import appinfo.AppVersionUtils;

import app.deeplink.DeepLinkRouter;

import uk.co.com.belvonor.android.R;

import callback.RequestCallback;

import app.lorbemex.BusinessListResponse;
import app.lorbemex.CartCountManager;
import app.lorbemex.LocalRequestApi;

import analytics.EventLogger;

import search.DealSearchResult;
import com.draleren.expressnews.kotlin.repository.net.NetResult;
import com.mb.library.ui.activity.BaseListAppCompatAct;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
public class LocalTabsListActivity extends BaseListAppCompatAct {
    /**
     * Created once in setupAdapter around the same items instance, so handleItems edits that list
     * in place and then calls notifyDataSetChanged.
     */
    private LocalRecyclerAdapter adapter;

    /**
     * What the list shows, in display order: pinned entries first, then the rest in arrival order.
     */
    private ArrayList<LocalFeedItem> items = new ArrayList<>();
    /**
     * Buffer for the latest response page. It is cleared and refilled before each handleItems call
     * and never shown directly.
     */
    private ArrayList<LocalFeedItem> responseItems = new ArrayList<>();
    /**
     * Stored as text; only the exact value "false" ends paging, and an empty server value leaves
     * the previous one in place.
     */
    private String hasNext = "true";
    /**
     * Ids already in items, one set per item family, so an entry repeated across pages is added
     * once; all three are cleared with items when page 1 loads.
     */
    private LinkedHashSet<String> dealIds = new LinkedHashSet<String>();
    private LinkedHashSet<String> articleIds = new LinkedHashSet<String>();
    private LinkedHashSet<String> businessIds = new LinkedHashSet<String>();
    private String cityId = "";
    private String cityName = "";
    private String keyword = "";
    private String title;

    /**
     * Mode from the intent: 1, 2 and 3 pick a request channel, 4 uses the guide search; it also
     * drives layout style, title, cart and tracking.
     */
    private int viewType = 1;
    /**
     * Page number the next request will send, starting at 1; handleItems moves it forward after a
     * successful page that reports more data.
     */
    private int page = 1;
    /**
     * Value of page after the last successful handleItems, used by onRequestFailed to roll page
     * back.
     */
    private int nextPage = 1;

    private final LocalDataManagerKt dataManager = new LocalDataManagerKt();

    /**
     * False when the running app's package differs from the fixed name in onCreate; the cart
     * button is then hidden in every mode.
     */
    private boolean isMainApp = true;
    private ActivityPtrToRefreshRecyclerviewBinding binding;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    RelativeLayout cartView;
    TextView cartBadge;
    private LinearLayoutManager layoutManager;

    /**
     * Built only once, since later calls return early; an unknown viewType leaves the adapter's
     * layout style unset.
     */
    private void setupAdapter() {
        if (adapter != null) return;
        adapter = new LocalRecyclerAdapter(this, items);
        switch (viewType) {
            case 1:
                adapter.setLayoutStyle(1);
                break;
            case 2:
                // pageSize is a static field, so mode 2 changes it for every LocalRecyclerAdapter,
                // not just this one.
                LocalRecyclerAdapter.pageSize = 10;
                adapter.setLayoutStyle(2);
                break;
            case 3:
            // Mode 4 reuses the same layout style as mode 3.
            case 4:
                adapter.setLayoutStyle(3);
                break;
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((parent, view, position, id) ->
                onFeedItemClick(parent, view, position, id));
    }

    /**
     * Resolves the tapped row to an item, logs analytics, then opens the item's scheme through
     * DeepLinkRouter.
     */
    private void onFeedItemClick(AdapterView parent, View view, int position, long id) {
        try {
            int _position = position;
            // skip the header row, if the adapter shows one
            if (adapter.hasHeader()) {
                // With a header, adapter position 3 maps to items index 2.
                _position -= 1;
            }
            LocalFeedItem item = items.get(_position);
            trackItemClick(viewType, item);
            if ("deal".equals(items.get(_position).getType())) {
                EventLogger eventLogger = new EventLogger(this);
                // Deal items get an extra lead-in event besides the tracking done in
                // trackItemClick.
                eventLogger.logDealLeadinClick(item.getLorbeMex().dealId, "local_newest", "");
            }
            DeepLinkRouter.routeRequest(this, item.getScheme());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPtrToRefreshRecyclerviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The title bar grows by the status bar height and is padded down by the same amount, so
        // its content sits below the translucent status bar.
        if (SystemBarsKt.hasStatusBar(this)) {
            View titleBar = (View)findViewById(R.id.news_top_title);
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarTranslucent(true);
        }

        isMainApp = "com.example.android".equals(AppVersionUtils.getAppPackage(this));

        // Extras are read before initPage(0) so cityId, keyword, title and viewType already hold
        // the caller's values when it runs; missing extras keep the field defaults.
        Intent it = getIntent();
        if (it.hasExtra("cityId")) {
            cityId = it.getStringExtra("cityId");
        }

        if (it.hasExtra("mCityName")) {
            cityName = it.getStringExtra("mCityName");
        }

        if (it.hasExtra("keyword")) {
            keyword = it.getStringExtra("keyword");
        }

        if (it.hasExtra("mTitle")) {
            title = it.getStringExtra("mTitle");
        }

        if (it.hasExtra("mConViewType")) {
            viewType = it.getIntExtra("mConViewType", 1);
        }

        initPage(0);
    }

    @Override
    protected void initLoadingBar() {
        // Runs only when the layout has a loading bar; loadingBar stays null otherwise, which is
        // why later code checks it.
        if ((loadingBar = (CustomLoadingBar)findViewById(R.id.custom_loading_bar)) != null) {

            boolean isCh = AppPrefs.isChineseLanguage(getApplicationContext());
            String buttonText = isCh ? "没有数据" : "No Datas";

            loadingBar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
            loadingBar.setEmptyTextViewText(buttonText);

            // Retry shows the loading layout again and reloads after a delay, through
            // showLoadingThenRetry.
            loadingBar.setRetryButtonListener(() -> {
                showLoadingThenRetry();
            });
            loadingBar.showLoadingLayout();
        }
    }

    /**
     * loadData returns at once if a request is still marked busy, so a retry during a load does
     * nothing.
     */
    private void retryLoad() {
        loadData(0);
    }

    /**
     * The loading layout is shown first, and loadData(0) runs 1500 ms later, posted on the loading bar.
     */
    private void showLoadingThenRetry() {
        loadingBar.showLoadingLayout();
        loadingBar.postDelayed(this::retryLoad, 1500);
    }

    /**
     * Passed to CartCountManager as the change listener; it only re-reads the shared count.
     */
    private void refreshCartBadge() {
        updateCartBadge();
    }

    private void onCartClick(View v) {
        Intent intent = new Intent(this, LocalShoppingCarActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initTitleBar() {
        // The search icon is left out in mode 4, so only modes 1 to 3 offer search.
        if (topTitleView != null) {
            topTitleView.setLeftIcon(R.drawable.title_icon_back_pink, R.color.white);

            if (viewType != 4) {
                topTitleView.setRightIcon(R.drawable.icon_search, R.color.white);
            }
        }
    }

    @Override
    protected void initViews() {
        // The refresh layout and recycler come from the nested binding, and the title view is
        // taken from the binding here too.
        SmartRefreshLayoutBinding refreshLayoutBinding = binding.contentLayout.smartRefresh;

        refreshLayout = refreshLayoutBinding.smartRefreshLayout;

        recyclerView = refreshLayoutBinding.recyclerView;

        cartView = binding.cartLayout;
        cartView.setOnClickListener(this::onCartClick);

        cartBadge = binding.cartCount;

        // Outside the main app the cart button is hidden at once; applyChineseTexts and
        // applyEnglishTexts keep it hidden by checking isMainApp again.
        if(!isMainApp){
            cartView.setVisibility(View.GONE);
        }

        topTitleView = binding.titleBar.topTitleView;
        topTitleView.setBackGround(R.color.white);

        // The layout manager is set before setupAdapter so the recycler has both before the first
        // data arrives.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();

        // Load-more stays off until handleItems has filled page 1, so a pull-up cannot ask for a
        // later page first.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshEvent) {
                // Pull-to-refresh restarts from page 1; handleItems then clears items and the id
                // sets before adding the new page.
                page = 1;
                loadData(0);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshEvent) {
                // Load-more requests whatever page handleItems last advanced to, for example 2
                // after the first page.
                loadData(0);
            }
        });
        // Only modes 1 and 3 register for cart counts, matching the modes that can show the cart
        // button.
        if (viewType == 1 || viewType == 3) {
            initCartBadge();
        }
    }

    @Override
    protected void applyChineseTexts() {
        // Modes 1 to 3 title the bar with the intent's mTitle; mode 4 uses a fixed title. Modes 2
        // and 4 always hide the cart.
        switch (viewType){
            case 1:
                if (cartView != null && isMainApp) {
                    cartView.setVisibility(View.VISIBLE);
                }
                topTitleView.setCenterText(title);
                break;
            case 2:
                if (cartView != null) {
                    cartView.setVisibility(View.GONE);
                }
                topTitleView.setCenterText(title);
                break;
            case 3:
                if (cartView != null && isMainApp) {
                    cartView.setVisibility(View.VISIBLE);
                }
                topTitleView.setCenterText(title);
                break;
            case 4:
                if (cartView != null) {
                    cartView.setVisibility(View.GONE);
                }
                topTitleView.setCenterText("活动与攻略");
                break;
        }
    }

    @Override
    protected void applyEnglishTexts() {
        // Same rules as applyChineseTexts, with mode 4's fixed title in English.
        switch (viewType){
            case 1:
                if (cartView != null && isMainApp) {
                    cartView.setVisibility(View.VISIBLE);
                }
                topTitleView.setCenterText(title);
                break;
            case 2:
                if (cartView != null) {
                    cartView.setVisibility(View.GONE);
                }
                topTitleView.setCenterText(title);
                break;
            case 3:
                if (cartView != null && isMainApp) {
                    cartView.setVisibility(View.VISIBLE);
                }
                topTitleView.setCenterText(title);
                break;
            case 4:
                if (cartView != null) {
                    cartView.setVisibility(View.GONE);
                }
                topTitleView.setCenterText("Activities & Guides");
                break;
        }
    }

    @Override
    public void onLeftTitleClick(View view) {
        finish();
    }

    @Override
    public void onRightTitleClick(View view) {
        // Search opens scoped to the same city as this list.
        Intent intent = new Intent(this, LocalSearchActivity.class);
        intent.putExtra("cityId", cityId);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        // The city comes from the user's saved choice, else from the stored user city or system
        // location; its name falls back to the English name when empty.
        City city = null;
        city = AppPrefs.getUserSelectedCity(getApplicationContext());
        if(city==null){
            city = AppPrefs.getUserCityOrSysGps(getApplicationContext());
        }
        String cityNameF = "";
        if(city!=null){
            cityNameF = city.getName();
            if(TextUtils.isEmpty(cityNameF)){
                cityNameF = city.getNameEn();
            }
        }
        // Each of modes 1 to 3 sends its own event name joined with a segment built from the city
        // name; mode 4 sends nothing.
        if (viewType ==3) {
            LocalBizUtils.trackSimpleEvent(this, "local-guide-list"+ LocalBizUtils.arrowSegment(cityNameF,true),cityNameF,"");
        }else if(viewType ==1){
            LocalBizUtils.trackSimpleEvent(this, "local-new-list"+ LocalBizUtils.arrowSegment(cityNameF,true),cityNameF,"");
        } else if(viewType ==2){
            LocalBizUtils.trackSimpleEvent(this, "local-activity-list"+ LocalBizUtils.arrowSegment(cityNameF,true),cityNameF,"");
        }
        super.onPause();
    }

    @Override
    protected void loadData(int mode) {

        // Overlapping requests are dropped while one is in flight. Every outcome path calls
        // clearBusy: both success handlers, onRequestFailed, and finishLoadFailed (which the
        // guide list's onError uses). Without it, no later load would start.
        if (isBusy()) return;

        // Set before the request is sent, so a second call that arrives before a response is
        // ignored by the isBusy check.
        markBusy();

        switch (viewType) {
            case 1:
                // Modes 1 to 3 differ only in the channel string; all send page as text with a
                // page size of "20" and get the result back through onRequestSuccess or
                // onRequestFailed on this activity.
                new LocalRequestApi(getApplicationContext()).queryLocalNewListBasic("", "", cityId, "home_new", "", "", "", "", "", page + "", "20", "", this,null);
                break;
            case 2:
                new LocalRequestApi(getApplicationContext()).queryLocalNewListBasic("", "", cityId, "home_activity", "", "", "", "", "", page + "", "20", "", this,null);
                break;
            case 3:
                new LocalRequestApi(getApplicationContext()).queryLocalNewListBasic("", "", cityId, "home_guide", "", "", "", "", "", page + "", "20", "", this,null);
                break;
            case 4:
                requestGuideList();
                break;
        }
    }

    /**
     * Runs the mode 4 search for the current city and keyword, sorted by "click_num", 20 per page;
     * the result arrives as LiveData observed with this activity's lifecycle.
     */
    private void requestGuideList() {
        LiveData<NetResult<DealSearchResult>> repoResult = dataManager.getSearchList(
                cityId,
                keyword,
                "activity_guide",
                "click_num",
                "",
                page,
                20
        );
        repoResult.observe(this, new RequestCallbackWrapperForJava<DealSearchResult>(null, null, new RequestCallback<DealSearchResult>() {
            @Override
            public boolean onError(int code, @NonNull String reason) {
                // Search errors take the same route as a response with a nonzero result code in
                // onRequestSuccess.
                finishLoadFailed();
                return true;
            }

            @Override
            public void onSuccess(@Nullable DealSearchResult data) {
                clearBusy();
                if (loadingBar != null) {
                    loadingBar.hide();
                }

                // With null data, responseItems and hasNext keep their previous contents and
                // handleItems still runs.
                if (data != null) {
                    responseItems.clear();
                    if (!TextUtils.isEmpty(data.getHasNext())) {
                        hasNext = data.getHasNext();
                    }
                    if (data.getActivity_guide() != null) {
                        responseItems.addAll(data.getActivity_guide());
                    }
                }
                handleItems();
            }
        }));
    }

    /**
     * Without refreshLayout there is no list to update, so the page is dropped and page does not
     * move.
     */
    private void handleItems(){
        if (refreshLayout == null){
            return;
        }
        // Page 1 means a first load or a refresh: the list and all three id sets start empty and
        // load-more is turned on.
        if (page == 1) {
            refreshLayout.finishRefresh(100);
            refreshLayout.setEnableLoadMore(true);
            items.clear();
            dealIds.clear();
            articleIds.clear();
            businessIds.clear();
        }
        if (responseItems.size() > 0) {
            for (LocalFeedItem item : responseItems) {
                String isTop = item.isTop;
                int pindex = 0;
                // Each type family is keyed by its own id set: businesses by business id, the
                // deal-like types by dealId, guides and posts by article id. Entries with no such
                // object, a seen id, or another type are skipped.
                switch (item.getType()) {
                    case "local_business":
                        if ("true".equals(isTop)) {
                            if (item.getBusiness() != null && !businessIds.contains(item.getBusiness().getId())) {
                                // pinned items go after the already pinned ones
                                pindex = 0;
                                // The insert index is the number of pinned items already in the
                                // list. With items [P1, P2, A, B], a new pinned P3 gets index 2,
                                // giving [P1, P2, P3, A, B].
                                for (int i = 0; i < items.size(); i++) {
                                    if ("true".equals(items.get(i).isTop)) pindex += 1;
                                }
                                items.add(pindex, item);
                                businessIds.add(item.getBusiness().getId());
                            }
                        } else {
                            if (item.getBusiness() != null && !businessIds.contains(item.getBusiness().getId())) {
                                items.add(item);
                                businessIds.add(item.getBusiness().getId());
                            }
                        }
                        break;
                    case "deal":
                    case "local":
                    case "local_activity":
                    case "local_event":
                    case "local_guide":
                        if ("true".equals(isTop)) {
                            if (item.getLorbeMex() != null && !dealIds.contains(item.getLorbeMex().dealId)) {
                                pindex = 0;
                                for (int i = 0; i < items.size(); i++) {
                                    if ("true".equals(items.get(i).isTop)) pindex += 1;
                                }
                                items.add(pindex, item);
                                dealIds.add(item.getLorbeMex().dealId);
                            }
                        } else {
                            if (item.getLorbeMex() != null && !dealIds.contains(item.getLorbeMex().dealId)) {
                                items.add(item);
                                dealIds.add(item.getLorbeMex().dealId);
                            }
                        }
                        break;
                    case "guide":
                    case "post":
                        if ("true".equals(isTop)) {
                            if (item.getArticle() != null && !articleIds.contains(item.getArticle().getId())) {
                                pindex = 0;
                                for (int i = 0; i < items.size(); i++) {
                                    if ("true".equals(items.get(i).isTop)) pindex += 1;
                                }
                                items.add(pindex, item);
                                articleIds.add(item.getArticle().getId());
                            }
                        } else {
                            if (item.getArticle() != null && !articleIds.contains(item.getArticle().getId())) {
                                items.add(item);
                                articleIds.add(item.getArticle().getId());
                            }
                        }
                        break;
                }
            }
        }

        // "false" finishes load-more with no more data and leaves page as it is; any other value
        // moves page forward. For example, page 1 with hasNext "true" leaves page at 2.
        if (page == 1) {
            if ("false".equals(hasNext)) {
                // SmartRefreshLayout arguments are delay in ms, success, and no-more-data.
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                page++;
            }
        } else {
            if ("false".equals(hasNext)) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                page++;
            }
        }
        // This snapshot lets onRequestFailed put page back to the last value reached by a
        // successful load.
        nextPage = page;
        adapter.notifyDataSetChanged();

        // Reports the item count to the base class as a successful load.
        updateLoadState(items.size(), true);
    }

    /**
     * Sends one tracking event per tap. The label depends on viewType (1 New, 2 Activity, 3 Guide)
     * plus the city name, and the id field depends on the item type.
     */
    private void trackItemClick(int viewType, LocalFeedItem item) {
        switch (item.getType()) {
            case "local_business":
            case "deal":
            case "local":
            case "local_activity":
            case "local_guide":
                // Business items carry no deal object, so dealId can be null for them.
                String dealId = item.getLorbeMex() != null ? item.getLorbeMex().dealId : null;
                switch (viewType) {
                    case 1:
                        AnalyticsEvent trackEvent1 = new AnalyticsEvent();
                        trackEvent1.dealId = dealId;
                        GaTracker.instance.trackEvent("UIAction",
                                getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_New) + cityName,
                                trackEvent1);
                        break;
                    case 2:
                        AnalyticsEvent trackEvent2 = new AnalyticsEvent();
                        trackEvent2.dealId = dealId;
                        GaTracker.instance.trackEvent("UIAction",
                                getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_Activity) + cityName,
                                trackEvent2);
                        break;
                    case 3:
                        AnalyticsEvent trackEvent3 = new AnalyticsEvent();
                        trackEvent3.dealId =dealId;
                        GaTracker.instance.trackEvent("UIAction",
                                getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_Guide) + cityName,
                                trackEvent3);
                        break;
                }
                break;
            // Event items are tracked only in mode 2, with a different action string from the
            // other cases.
            case "local_event":
                String dealId1 = item.getLorbeMex().dealId;
                if (2 == viewType) {
                    AnalyticsEvent gaEvent = new AnalyticsEvent();
                    gaEvent.dealId = dealId1;
                    GaTracker.instance.trackEvent("UIAction",
                            getResources().getString(R.string.trackEvent_action_LocalDealsView_hot),
                            getResources().getString(R.string.trackEvent_label_local_cellpressed_Activity)+cityName,
                            gaEvent);
                }
                break;
            case "post":
                // Posts and guides send their article id, in postId or guideId, instead of a deal
                // id.
                String postId = item.getArticle().getId();
                switch (viewType) {
                    case 1:
                        AnalyticsEvent trackEvent1 = new AnalyticsEvent();
                        trackEvent1.postId = postId;
                        GaTracker.instance.trackEvent("UIAction",
                                getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_New) + cityName,
                                trackEvent1);
                        break;
                    case 2:
                        AnalyticsEvent trackEvent2 = new AnalyticsEvent();
                        trackEvent2.postId = postId;
                        GaTracker.instance.trackEvent("UIAction",
                                getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_Activity) + cityName,
                                trackEvent2);
                        break;
                    case 3:
                        AnalyticsEvent trackEvent3 = new AnalyticsEvent();
                        trackEvent3.postId = postId;
                        GaTracker.instance.trackEvent("UIAction",
                                getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_Guide) + cityName,
                                trackEvent3);
                        break;
                }
                break;
            case "guide":
                String guideId = item.getArticle().getId();
                switch (viewType) {
                    case 1:
                        AnalyticsEvent trackEvent1 = new AnalyticsEvent();
                        trackEvent1.guideId = guideId;
                        GaTracker.instance.trackEvent("UIAction",
                                getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_New) + cityName,
                                trackEvent1);
                        break;
                    case 2:
                        AnalyticsEvent trackEvent2 = new AnalyticsEvent();
                        trackEvent2.guideId = guideId;
                        GaTracker.instance.trackEvent("UIAction",
                                getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_Activity) + cityName,
                                trackEvent2);
                        break;
                    case 3:
                        AnalyticsEvent trackEvent3 = new AnalyticsEvent();
                        trackEvent3.guideId = guideId;
                        GaTracker.instance.trackEvent("UIAction",
                                getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_Guide) + cityName,
                                trackEvent3);
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {

        // Cleared first, so a later load can start whichever branch follows.
        clearBusy();

        if (loadingBar != null) {
            loadingBar.hide();
        }
        if (data instanceof BusinessListResponse) {
            BusinessListResponse response = (BusinessListResponse) data;
            // Items are used only when the payload is present and the result code is 0; anything
            // else is handled as a failed load.
            if (response.getResponseData() != null && response.getResult().getCode() == 0) {
                responseItems.clear();
                if (!TextUtils.isEmpty(response.getResponseData().getHasNext())) {
                    hasNext = response.getResponseData().getHasNext();
                }
                if (response.getResponseData().getObjects() != null) {
                    responseItems.addAll(response.getResponseData().getObjects());
                }
                handleItems();
            } else {
                //request error
                finishLoadFailed();
            }
        }

    }

    @Override
    public void onRequestFailed(Object data, Object tag) {

        // Ends both refresh and load-more as failed, so neither spinner stays open.
        clearBusy();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        // A first page that never showed anything gets the base class's failed empty state;
        // otherwise the current list stays and a toast is shown.
        if (page == 1 && items.isEmpty()) {
            updateLoadState(items != null ? items.size() : 0, false);
        } else {
            ToastUtils.show(MessageUtils.getMessage(2));
        }

        // Puts page back to the last value a successful load reached. A refresh that set page to 1
        // after two good pages fails and page returns to 3.
        page = nextPage;
    }

    /**
     * Used for error replies in both request paths: on page 1 it ends the refresh and reports zero
     * items; on later pages it ends load-more with no-more-data set, which stops further paging.
     */
    private void finishLoadFailed() {
        clearBusy();

        if (1 == page) {
            refreshLayout.finishRefresh(100);
            updateLoadState(0, true);
        } else {
            refreshLayout.finishLoadMore(100, true, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same key as the registration in initCartBadge, so the listener is removed when
        // the activity is destroyed.
        CartCountManager.getInstance().unregisterListener("LocalTabsListActivity");
    }

    /**
     * The badge is drawn from the current count first, then the listener is registered and a
     * refresh is requested, so later changes arrive through refreshCartBadge.
     */
    private void initCartBadge() {
        updateCartBadge();
        CartCountManager.getInstance().registerListener("LocalTabsListActivity", this::refreshCartBadge);
        CartCountManager.getInstance().refresh(false); // 获取当前数量
    }

    /**
     * Returns early before initViews has bound the badge. A count of 0 hides it, 5 shows "5", and
     * 150 shows "99+".
     */
    private void updateCartBadge() {
        if (cartBadge == null) return;
        if (CartCountManager.getInstance().getCount() > 0) {
            cartBadge.setVisibility(View.VISIBLE);
            if (CartCountManager.getInstance().getCount() > 99) {
                cartBadge.setText("99+");
            } else {
                cartBadge.setText(String.valueOf(CartCountManager.getInstance().getCount()));
            }
        } else {
            cartBadge.setVisibility(View.GONE);
        }
    }
}
