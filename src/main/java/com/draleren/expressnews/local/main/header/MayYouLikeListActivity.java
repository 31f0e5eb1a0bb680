/*
 * Shows a paged, pull-to-refresh vertical list of recommended local feed items for the city passed
 * in through the intent. requestData sends one request at a time for page pageIndex with 20 items.
 * onRequestSuccess copies the page into loadedItems, records whether more pages exist and posts
 * message 1. onHandleMessage then calls appendLoadedItems, which drops items whose id is already
 * shown and advances pageIndex. Paging starts from the RecyclerView scroll listener, the adapter's
 * load-more callback and the AbsListView onScroll callback, while a tap logs analytics and opens
 * the item's scheme. A cart badge follows CartCountManager, registered in initView and
 * unregistered in onDestroy.
 */
package com.draleren.expressnews.local.main.header;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.local.LocalFeedItem;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.venue.voucher.LocalShoppingCarActivity;

import app.lorbemex.CartCountManager;
import app.lorbemex.BusinessListResponse;
import app.lorbemex.LocalRequestApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import app.deeplink.DeepLinkRouter;
import hk.ToastUtil;

import mi.AppUtils;
import nd.FooterInfo;
import listener.LoadMoreListener;

import listener.OnSubcategorySelectedListener;

import uk.co.com.belvonor.android.R;

import analytics.EventLogger;

public class MayYouLikeListActivity extends SlideBackAppCompatActivity implements AbsListView.OnScrollListener, LoadMoreListener, OnSubcategorySelectedListener{

    /**
     * Intent extra keys read in onCreate; onClick also forwards KEY_CITY_ID to the search screen.
     */
    public final static String KEY_CITY_ID = "mCityId";
    public final static String KEY_CITY_NAME = "mCityName";
    private Context context;
    private MayYouLikeAdapter adapter;
    /**
     * Both positions are refreshed on every RecyclerView scroll and feed the next-page check in
     * onScrolled.
     */
    int firstVisiblePosition = 0;
    int lastVisiblePosition = 0;
    /**
     * Sent with every list request and passed on to search; stays empty when the intent lacks the
     * extra.
     */
    private String cityId = "";
    /**
     * Appended to the analytics label of every tapped item.
     */
    private String cityName = "";
    private Tracker tracker;
    /**
     * Looked up in initView just before setupCartBadge; updateCartBadge returns early while it is
     * still null.
     */
    private TextView cartCountView;

    @Override
    protected void initView(){
        findViewById(R.id.btn_back).setOnClickListener(this);
        TextView titleTV = findViewById(R.id.likes_title);
        // The title text depends on the language check: Chinese text or "May You Like".
        titleTV.setText(AppUtils.isChinese(context)? "猜你喜欢":"May You Like");
        findViewById(R.id.img_search).setOnClickListener(this);
        ptrLayout = (XPtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // While a request is in flight, the refresh ends at once, so the indicator does
                // not hang and no second request is queued.
                if(isBusy()){
                    frame.refreshComplete();
                }
                else{
                    // Clearing addedIds along with items matters, because otherwise
                    // appendLoadedItems would treat the page-1 items as duplicates and the list
                    // would stay empty.
                    pageIndex = 1;
                    hasMore = true;
                    addedIds.clear();
                    items.clear();
                    requestData(0);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.smoothScrollToPosition(0);
        // The adapter holds the same items list that appendLoadedItems fills, so positions in the
        // adapter index straight into items.
        adapter = new MayYouLikeAdapter(context, items);

        FooterInfo footerInfo = new FooterInfo();
        footerInfo.backgroundRes = R.color.white;
        adapter.setFooter(footerInfo);
        adapter.setAllList(true);
        adapter.setHasMore(true);
        // displayMode is a static field, so this value is shared by every MayYouLikeAdapter
        // instance.
        MayYouLikeAdapter.displayMode = 10;
        adapter.setLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                // hasNextValue holds the server's raw hasNext string, and scroll paging only
                // continues while it is exactly "true".
                if ("true".equals(hasNextValue)) {
                    // This compares the sum of both visible positions with the item count. With 20
                    // items, first 5 and last 15 give 20, which triggers the next page. Repeated
                    // triggers are absorbed by the isBusy() check in requestData.
                    if (firstVisiblePosition + lastVisiblePosition >= items.size()) {
                        requestData(0);
                    }
                }

            }
        });

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.buy_icon_layout);
        layout.setOnClickListener(this);
        // The shopping cart entry is only shown in the main app package
        if (!"com.belvonor.android".equals(appinfo.AppVersionUtils.getPackageName(this))) {
            layout.setVisibility(View.GONE);
        }

        cartCountView = findViewById(R.id.buy_num);

        // Runs after cartCountView is found, so the first badge update can draw the current count.
        setupCartBadge();
    }

    @Override
    protected void handleResultMessage(Message msg) {
        // The base handling runs first, and then the error message is queued whatever msg held.
        super.handleResultMessage(msg);
        // Message 6 shows the network error toast in onHandleMessage.
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onLoadMore() {
        // Adapter load-more callback: with no further pages, it only stops the refresh indicator.
        if (hasMore){
            requestData(0);
        }
        else{
            ptrLayout.refreshComplete();
        }

    }


    @Override
    public void onItemExposed(int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.may_youlike_recyclerview_layout);
        context = this;
        try {
            // If the application is not an App, the cast throws, the exception is printed and
            // tracker stays null, so item taps skip the tracker events.
            App myapp = (App) getApplication();
            if (myapp != null) {
                tracker = myapp.getTracker();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each extra only replaces its default when present, so a missing city id leaves
            // cityId as "".
            if (getIntent().hasExtra(KEY_CITY_ID)){
                cityId = getIntent().getStringExtra(KEY_CITY_ID);
            }
            if (getIntent().hasExtra(KEY_CITY_NAME)){
                cityName = getIntent().getStringExtra(KEY_CITY_NAME);
            }
            hasMore = true;
            // Any exception from reading extras or from init(0) is printed, and the screen stays
            // open.
            init(0);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        loadedItems.clear();
        items.clear();
        addedIds.clear();
        // With adapter null, a response that arrives after destruction fails the adapter check in
        // onRequestSuccess, so no list update is posted.
        adapter = null;
        // The key must match the one used in setupCartBadge, or the listener stays registered.
        CartCountManager.getInstance().unregisterListener("MayYouLikeListActivity");

        super.onDestroy();

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Requests the next page when the last visible row is the last item and more pages are
        // flagged; isBusy() in requestData absorbs repeats.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (hasMore){
                requestData(0);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    /**
     * Ids of the items already listed, with deal, article and business ids mixed in one set.
     */
    private LinkedHashSet<String> addedIds = new LinkedHashSet<>();
    private ArrayList<LocalFeedItem> items = new ArrayList<>();
    /**
     * Holds only the latest response page; onRequestSuccess clears it before each fill.
     */
    private ArrayList<LocalFeedItem> loadedItems = new ArrayList<>();
    /**
     * Starts at 1 and grows only when a non-empty page is appended, so an empty page leaves the
     * index unchanged.
     */
    protected int pageIndex = 1;
    private XPtrClassicFrameLayout ptrLayout;
    protected boolean hasMore = false;
    /**
     * Defaults to "true" so scrolling can page before the first response arrives.
     */
    String hasNextValue = "true";


    public void appendLoadedItems(){
        // An empty page shows the empty state only while pageIndex is still 1; a later empty page
        // leaves the list as it is.
        if (!loadedItems.isEmpty()){
            // Skip items that are already shown, keyed by their id
            for(LocalFeedItem feedItem : loadedItems){
                // The type decides which id is used for deduplication, and a type outside the
                // three groups is never added. Example: page 2 repeats a deal whose dealId is
                // already in addedIds, so the deal is skipped and a new post after it is still
                // added.
                if ("deal".equals(feedItem.getType()) || "local".equals(feedItem.getType()) || "local_activity".equals(feedItem.getType()) || "local_event".equals(feedItem.getType()) || "local_guide".equals(feedItem.getType())){
                    if (!addedIds.contains(feedItem.getLorbeMex().dealId)){
                        items.add(feedItem);
                        addedIds.add(feedItem.getLorbeMex().dealId);
                    }
                }
                else if ("post".equals(feedItem.getType()) || "guide".equals(feedItem.getType())){
                    if (!addedIds.contains(feedItem.getArticle().getId())){
                        items.add(feedItem);
                        addedIds.add(feedItem.getArticle().getId());
                    }
                }
                else if ("local_business".equals(feedItem.getType())){
                    if (!addedIds.contains(feedItem.getBusiness().getId())){
                        items.add(feedItem);
                        addedIds.add(feedItem.getBusiness().getId());
                    }
                }
            }
            // The adapter gets the whole accumulated list, not just the new page, and is then
            // redrawn.
            adapter.replaceData(items);
            adapter.setAllList(true);
            adapter.notifyDataSetChanged();
            pageIndex++;
        }
        else{
            if (pageIndex==1){
                pageStateController.showEmpty(0, AppUtils.isChinese(getApplicationContext())? "无相关数据" : "No Data");
            }
        }
    }


    @Override
    protected void onHandleMessage(Message msg) {
        // Every message, the error one included, ends the pull-to-refresh indicator.
        ptrLayout.refreshComplete();
        switch (msg.what) {
            case 1:
                try {
                    // An exception while merging, such as a missing nested object, is printed and
                    // does not stop message handling.
                    appendLoadedItems();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                ToastUtil.show("网络异常！");
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestError(Object data, Object tag) {
        super.onRequestError(data, tag);
        // A failed request shows the same network toast through message 6.
        handler.sendEmptyMessage(6);

    }

    @Override
    protected void requestData(int cardsType) {
        // One request at a time: the busy mark is set here and released in onRequestSuccess.
        if (isBusy()){
            return;
        }
        markBusy();
        LocalRequestApi dealListRequest = new LocalRequestApi(context);
        // Passes the city id, list type "like_list", pageIndex as text, page size "20" and this
        // activity as the callback that receives onRequestSuccess or onRequestError.
        dealListRequest.queryLocalNewListBasic("", "", cityId, "like_list", "", "","","","",pageIndex + "","20","",this,null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes items directly, because the adapter was built on this same list.
        LocalFeedItem feedItem = items.get(position);
        if(feedItem == null){
            return;
        }
        // Types not listed log no tracker event, but they are still routed below.
        switch(feedItem.getType()){
            // A deal logs its recommendation click and then falls through to the local event
            // tracking.
            case "deal":
                EventLogger analyticsTracker = new EventLogger(context);
                analyticsTracker.logDealLeadinClick(items.get(position).getLorbeMex().dealId, "deal_detail_recommend", EventLogger.SOURCE_DEFAULT);
            case "local_activity":
            case "local":
            case "local_guide":
            case "local_event":
                if (tracker!=null){
                    tracker.send(new HitBuilders.EventBuilder().setCustomDimension(2,feedItem.getLorbeMex().dealId ).setCategory("ui_action").setAction((getResources().getString(R.string.trackEvent_action_button_press))).setLabel(context.getResources().getString(R.string.trackEvent_label_localhome_likeList_cellpressed)+cityName).build());
                }
                break;
            case "post":
                if (tracker!=null){
                    tracker.send(new HitBuilders.EventBuilder().setCustomDimension(7,feedItem.getArticle().getId()).setCategory("ui_action").setAction((context.getResources().getString(R.string.trackEvent_action_button_press))).setLabel(context.getResources().getString(R.string.trackEvent_label_localhome_likeList_cellpressed)+cityName).build());
                }
                break;
            case "guide":
                if (tracker!=null){
                    tracker.send(new HitBuilders.EventBuilder().setCustomDimension(13,feedItem.getArticle().getId())
                            .setCategory("ui_action").setAction((context.getResources().getString(R.string.trackEvent_action_button_press))).setLabel(context.getResources().getString(R.string.trackEvent_label_localhome_likeList_cellpressed)+cityName).build());
                }
                break;
        }


        // A deal opens with a bundle naming its source and its 1-based position, so a tap at
        // position 0 sends "1". Other types open their scheme with no extras.
        if(TextUtils.equals(feedItem.getType(), "deal")){
            Bundle bundle = new Bundle();
            bundle.putString("rip", "deal_detail_recommend");
            String ripPosition = String.valueOf(position+1);
            bundle.putString("rip_position",ripPosition);
            DeepLinkRouter.openScheme(context, feedItem.getScheme(), bundle);
        }
        else{
            DeepLinkRouter.routeScheme(context, feedItem.getScheme());
        }
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        // A response that is not a BusinessListResponse, or one arriving after onDestroy, skips
        // the list update.
        if(data instanceof BusinessListResponse && adapter != null){
            BusinessListResponse result = (BusinessListResponse) data;
            BusinessListResponse.BusinessListData responseData = result.getResponseData();
            // A failed or empty response clears loadedItems, so message 1 only shows the empty
            // state on page 1.
            if (responseData!=null &&result.isSuccess()){
                loadedItems.clear();
                ArrayList<LocalFeedItem> feedList = responseData.getObjects();
                if(feedList != null){
                    loadedItems.addAll(feedList);
                }
                hasNextValue = responseData.getHasNext();
                // Only the exact string "false" ends paging. Any other value, null included, keeps
                // hasMore true and the adapter in load-more mode.
                if ("false".equals(hasNextValue)){
                    hasMore = false;
                    adapter.setHasMore(false);
                }
                else{
                    hasMore = true;
                    adapter.setHasMore(true);
                }

            }
            else{
                loadedItems.clear();
                ToastUtil.show("网络异常！");
            }
            // The merge is deferred to onHandleMessage through the handler instead of running
            // here.
            handler.sendEmptyMessage(1);
        }
        // This always runs, so that isBusy() is released and later requests are not blocked.
        clearBusy();

    }

    @Override
    public void onClick(View view) {
        // Handles the back, search and cart clicks whose listeners initView sets.
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_search:
                Intent intent = new Intent(this, LocalSearchActivity.class);
                intent.putExtra(KEY_CITY_ID, cityId);
                startActivity(intent);
                break;

            case R.id.buy_icon_layout:
                Intent cartIntent = new Intent(this, LocalShoppingCarActivity.class);
                startActivity(cartIntent);
                break;
        }
    }

    private void setupCartBadge() {
        // The current count is drawn before the listener is registered, so the badge is not blank
        // until the first change; refresh(false) is then requested from the manager.
        updateCartBadge();
        CartCountManager.getInstance().registerListener("MayYouLikeListActivity", this::onCartChanged);
        CartCountManager.getInstance().refresh(false);
    }

    /**
     * Listener target registered in setupCartBadge; each cart change redraws the badge.
     */
    private void onCartChanged() {
        updateCartBadge();
    }

    private void updateCartBadge() {
        if (cartCountView == null) {
            return;
        }
        // Counts above 99 are capped: 150 shows "99+" and 42 shows "42". A count of zero or less
        // hides the badge.
        if (CartCountManager.getInstance().getCount() > 0) {
            cartCountView.setVisibility(View.VISIBLE);
            if (CartCountManager.getInstance().getCount() > 99) {
                cartCountView.setText("99+");
            } else {
                cartCountView.setText(String.valueOf(CartCountManager.getInstance().getCount()));
            }
        }
        else{
            cartCountView.setVisibility(View.GONE);
        }
    }
}
