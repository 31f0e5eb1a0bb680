/*
 * Shows a paged local feed for one city, with pull-to-refresh, scroll-to-load and, unless opened
 * from a deal category, three header views above the rows. refreshList resets to page 1 and passes
 * type 2 to requestData for the distance tab, or type 0 otherwise. In loadData, type 2 fetches
 * header data and the reply chains loadData(0) for the first feed page. Each feed reply goes
 * through appendItems, which drops duplicates, lifts top items above the rest and sets the footer
 * state. Failures all end in handler message 6, and the load time is saved per sort key so
 * onResume can reload a list more than ten minutes old.
 */
package com.draleren.expressnews.local.main.home;

import ah.TrackingUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.local.LocalFeedItem;
import com.renvatec.model.local.City;
import com.alibaba.fastjson.JSON;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;

import compat.PermissionHelper;

import storage.FileUtils;
import hh.CacheTimeStore;
import hh.DealNavigator;

import hk.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import l4.GuideCategory;

import mi.AppUtils;

import nd.FooterInfo;

import listener.OnSubcategorySelectedListener;

import sg.HomeListAdapter;

import ug.LocalCategoryHeader;
import ug.LocalCityHeader;

import uk.co.com.belvonor.android.R;

public class LocalHomeListFragment extends BaseListFragment implements OnSubcategorySelectedListener {
    /**
     * Either "add_time" or "distance". It picks the feed ("home_new" or "home_nearby"), decides
     * whether header data is fetched and headers filled, and is the base of the load-time key.
     */
    private String sortBy = "add_time";//distance  add_time
    private Context context;
    private Activity activity;
    /**
     * Restored from saved state or arguments as one combined string; parseSourceIds splits it into
     * the three fields below.
     */
    private String sourceIdCityId = "";
    private String sourceId = "";
    private String sourceCityId = "";
    private String sourceTag = "";
    private View rootView;

    private Tracker tracker;
    /**
     * When true, onActivityCreated replaces cityId with the current city, and the load-time key
     * gets the ".home.category.list" suffix.
     */
    private boolean isCategoryCityList = false;

    //================================HomeList available items =============================================
    protected ArrayList<LocalFeedItem> items = new ArrayList<LocalFeedItem>();
    /**
     * One dedupe set per item kind: business ids, article ids (guide and post) and deal ids for
     * every other type. They are cleared together with items when a page-1 feed reply arrives.
     */
    private LinkedHashSet<String> dealIds = new LinkedHashSet<String>();
    private LinkedHashSet<String> businessIds = new LinkedHashSet<String>();
    private LinkedHashSet<String> articleIds = new LinkedHashSet<String>();
    //================================HomeList available items END ==========================================


    //================================List available variables =============================================
    private int page = 1;
    //HomeListAdapter：首页列表数据
    protected HomeListAdapter listAdapter;
    /**
     * Set only from a successful feed reply, and only an exact "true" makes it true. It gates page
     * increments and scroll loading.
     */
    private boolean hasNext = false;
    /**
     * Last visible adapter position plus one, written on every scroll event. It counts header
     * rows, so with headers present the next page is requested a few rows before the true end of
     * the items.
     */
    private int scrollEnd;
    private String cityId;
    private String cityUrl;
    //================================List available variables END =============================================


    //================================HomeHeaderView=============================================
    private LocalCityHeader cityHeader = null;
    private LocalCategoryHeader categoryHeader;
    //empty 提示
    private EmptyHintView emptyHeader;
    /**
     * Header data from the type-2 reply. Null lists in a reply keep the previous values, except
     * channels, which is always replaced.
     */
    private ArrayList<GuideCategory> categories = new ArrayList<GuideCategory>();
    private ArrayList<GuideCategory> entrances = new ArrayList<GuideCategory>();
    private ArrayList<Object> scenes = new ArrayList<Object>();
    private ArrayList<LocalFeedItem> likes = new ArrayList<LocalFeedItem>();
    private ArrayList<ProductDetail> channels;
    /**
     * When true, no headers are added and refreshList uses type 0 even on the distance tab.
     */
    private boolean fromDealCategory = false;

    //================================HomeHeaderView END=============================================


    @Override
    public void onRefresh() {
       refreshList();
    }

    /**
     * Returns early when detached. Otherwise it scrolls to the top and shows the spinner. The page
     * reset must happen before the request so the first feed reply clears the old rows instead of
     * appending to them.
     */
    public void refreshList(){
        if (!isAdded()) {
            return;
        }
        if(listView != null){
            listView.setSelection(0);
        }
        if(refreshListView != null){
            refreshListView.setRefreshing();
        }
        page = 1;
        if("distance".equals(this.sortBy) && !fromDealCategory) {
            requestData(2);
        } else {
            requestData(0);
        }
    }

    /**
     * Builds the same key as saveLoadTime, for example sortBy "distance" in a category city list
     * gives "distance.home.category.list". It returns true only when more than 600000 ms have
     * passed and rows exist, since onResume checks an empty list on its own. Any exception counts
     * as not expired.
     */
    private boolean isCacheExpired() {
        try {
            String key = this.sortBy;
            if(isCategoryCityList) {
                key += ".home.category.list";
            }
            long lastLoadTime = CacheTimeStore.getTime(key,getActivity()==null?this.context:getActivity());
            // 距上次加载超过 10 分钟
            if (System.currentTimeMillis() - lastLoadTime > 10 * 60 * 1000 && items.size() > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called from appendItems on every successful feed page, so the stored time is the last page
     * load, not the last full refresh.
     */
    private void saveLoadTime(){
        String key = this.sortBy;
        if(isCategoryCityList) {
            key += ".home.category.list";
        }
        CacheTimeStore.saveTime(key, getActivity() == null ? this.context : getActivity(), System.currentTimeMillis());
    }

    @Override
    protected void loadData(int type) {
        // An empty cityId returns before startLoading, so no loading flag is left set and a later
        // call can still proceed.
        if (TextUtils.isEmpty(cityId)) {
            return;
        }

        // The loading flag blocks overlapping requests. Each success path calls finishLoading
        // before another loadData can run.
        if (isLoading()) return;
        startLoading();

        // Type 2 fetches header data. Entrances and likes are emptied first, so a reply that omits
        // them leaves those headers empty rather than stale.
        if (type == 2) {
            clearPendingLists();
            e4.DealListRequest request = new e4.DealListRequest(context);
            request.requestLocalHome(cityId, AppUtils.getLocationParam(), this, null);
        } else if (type == 0) {
            switch (sortBy) {
                case "add_time":
                    // The loading text shows only while the list is empty, so paging never
                    // replaces rows that are already visible.
                    if (items != null && items.size() <= 0) {
                        listAdapter.setLoadingText(!AppUtils.isChinese() ? "loading..." : "加载中...");
                        listAdapter.notifyDataSetChanged();
                    }
                    String strPage = String.valueOf(page);
                    e4.DealListRequest request = new e4.DealListRequest(context);
                    // Page size is always "20". page starts at 1 and rises only after a page
                    // reports more results.
                    request.requestFeeds("", "", cityId, "home_new", "", "", "", "", "", strPage, "20", "", this, null);
                    break;
                case "distance":
                      if (items != null && items.size() <= 0) {
                        listAdapter.setLoadingText(!AppUtils.isChinese() ? "loading..." : "加载中...");
                        listAdapter.notifyDataSetChanged();
                    }
                   String pageStr = String.valueOf(page);
                    e4.DealListRequest pRequest = new e4.DealListRequest(context);
                    // Parses only while both source fields are empty, so a valid string is split
                    // once per fragment. With the three-part form sourceTag is filled, otherwise
                    // it stays empty.
                    if ((TextUtils.isEmpty(sourceCityId) && TextUtils.isEmpty(sourceId))) {
                        parseSourceIds();
                    }
                    // Uses the source-aware request only when the parsed source city matches the
                    // current city and a source id exists. For example, "a|5" with cityId "5"
                    // sends requestFeedsWithSource, while cityId "7" sends the plain nearby
                    // request.
                    if ((TextUtils.isEmpty(sourceCityId) || !sourceCityId.equals(cityId) || TextUtils.isEmpty(sourceId)) && !TextUtils.isEmpty(cityId)) {
                        pRequest.requestFeeds("", "", cityId, "home_nearby", "", "", "", "", "", pageStr, "20", "", this, null);
                    } else {
                        pRequest.requestFeedsWithSource("", "", cityId, "home_nearby", "", "", "", "", "", pageStr, "20", sourceId, sourceTag, false, false, this, null);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onHandleMessage(Message message) {
        // Message 6 is the failure path, sent by onRequestError and by an unsuccessful feed reply.
        // Both indicators stop. Only a failed first page clears hasNext and shows a toast, so a
        // failed later page just shows footer state 5.
        if (message.what == 6) {
            refreshListView.onRefreshComplete();
            refreshListView.onLoadMoreComplete();
            if (page == 1) {
                hasNext = false;
                ToastUtil.show(AppUtils.isChinese() ? "网络不给力啊" : "error");
            }
            listAdapter.setFooterState(5);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state is read first and arguments second, so arguments win. onSaveInstanceState
        // writes the same keys into the arguments bundle, so both normally agree.
        if (savedInstanceState != null) {
            sortBy = savedInstanceState.getString("sortBy");
            cityId = savedInstanceState.getString("cityId");
            cityUrl = savedInstanceState.getString("mCityUrl");
            sourceIdCityId = savedInstanceState.getString("sourceIdCityId");
        }
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("sortBy")) {
                sortBy = bundle.getString("sortBy");
            }
            if (bundle.containsKey("cityId")) {
                cityId = bundle.getString("cityId");
            }
            if (bundle.containsKey("mCityUrl")) {
                cityUrl = bundle.getString("mCityUrl");
            }
            if (bundle.containsKey("sourceIdCityId")) {
                sourceIdCityId = bundle.getString("sourceIdCityId");
            }
            if (bundle.containsKey("isFromDealCate")) {
                fromDealCategory = bundle.getBoolean("isFromDealCate");
            }
            if (bundle.containsKey("isHomeListCategoryCityList")) {
                isCategoryCityList = bundle.getBoolean("isHomeListCategoryCityList");
                // A category city list always follows the current city, even over a cityId
                // restored just above.
                if (isCategoryCityList) {
                    cityId = AppUtils.getCurrentCityId();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 with result 101 carries a serialized City. The list refreshes even when no
        // usable city came back. Request 200 with RESULT_OK carries plain string extras instead.
        if (requestCode == 100 && resultCode == 101) {
            if (data != null) {
                City city = (City) data.getSerializableExtra("city");
                if (city != null && !TextUtils.isEmpty(city.getId())) {
                    cityId = city.getId();
                    cityUrl = city.getUrl();
                }
            }
            refreshList();
        } else if (200 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            if (data.hasExtra("mCityId")) {
                cityId = data.getStringExtra("mCityId");
            }
            if (data.hasExtra("mCityUrl")) {
                cityUrl = data.getStringExtra("mCityUrl");
            }
            refreshList();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // sortBy is read here because this runs before onActivityCreated, and initListView may
        // already call refreshList. cityId is not set yet on first creation, so loadData returns
        // early and onResume's empty-list check calls refreshList again.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("sortBy")) {
                sortBy = bundle.getString("sortBy");
            }
        }

        rootView = inflater.inflate(R.layout.local_home_list_fragment, null);

        // The tracker may stay null, in which case trackItemClick sends nothing.
        App app = (App) this.activity.getApplication();
        if (app != null) {
            this.tracker = app.getTracker();
        }

        initListView();
        return rootView;
    }

    @Override
    protected void initListView() {
        // The list view and adapter are rebuilt on every view creation, while items, the id sets
        // and the header objects live on the fragment.
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setMode(PullToRefreshBase.PullMode.PULL_DOWN_TO_REFRESH);
        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setOnScrollListener(this);
        initAdapter();
        if (!fromDealCategory) {
            addHeaderViews();
        }
        // A recreated view that still holds rows reuses them instead of reloading.
        if (items == null || items.size() == 0) {
            refreshList();
        }
    }

    // sourceIdCityId 格式: sourceId|sourceCityId 或 sourceId|sourceCityId|sourceTag
    private void parseSourceIds() {
        // All three fields are reset first, so any split count other than 2 or 3 leaves them
        // empty. For example, "a|b|c|d" gives four parts, and all fields stay "".
        sourceId = "";
        sourceCityId = "";
        sourceTag = "";
        if (!TextUtils.isEmpty(sourceIdCityId)) {
            String[] arr = sourceIdCityId.split("\\|");
            if (arr.length == 2) {
                sourceId = arr[0];
                sourceCityId = arr[1];
            } else if (arr.length == 3) {
                sourceId = arr[0];
                sourceCityId = arr[1];
                sourceTag = arr[2];
            }
        }
    }

    protected void initAdapter() {
        // The adapter is created once around the shared items list and re-attached to each new
        // list view. It receives this fragment as tracker and retry listener.
        if (listAdapter == null) {
            listAdapter = new HomeListAdapter(activity, 0, items);
            FooterInfo footerInfo = new FooterInfo();
            footerInfo.backgroundRes = R.color.white;
            listAdapter.setFooterInfo(footerInfo);
            listAdapter.setTrackerListener(this);
            listAdapter.setOnRetryListener(this);
        }
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // List positions include the header rows, so the header count is subtracted to index
            // items. For example, with 3 headers, position 5 maps to items[2]. A tap on a header
            // gives a negative index, and the exception it raises is caught below.
            LocalFeedItem record = getItem(position - listView.getHeaderViewsCount());
            if (record == null) return;
            trackItemClick(record, position - listView.getHeaderViewsCount());

            if (record.getScheme() != null) {
                DealNavigator.openScheme(context, record.getScheme());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The custom dimension slot depends on the type: 7 for post, 2 for the local types and
     * local_event, 13 for guide. The label is a string resource with cityUrl appended. Unknown
     * types send no event but still reach TrackingUtil.logClick with an empty dealId.
     */
    private void trackItemClick(LocalFeedItem record, int pos) {
        if (this.tracker == null || record == null) return;


        String dealId="";
        switch (record.getType()) {
            case "post":
                dealId = record.getArticle().getId();

                this.tracker.send(new HitBuilders.EventBuilder()
                        .setCustomDimension(7, record.getArticle().getId())
                        .setCategory("ui_action")
                        .setAction("img_press")
                        .setLabel(context.getResources().getString(R.string.trackEvent_label_local_cellpressed_Nearby) +cityUrl).build());
                break;
            case "local_activity":
            case "local_business":
            case "deal":
            case "local_guide":
            case "local":
                dealId = record.getLorbeMex().dealId;
                this.tracker.send(new HitBuilders.EventBuilder()
                        .setCustomDimension(2, record.getLorbeMex().dealId)
                        .setCategory("ui_action")
                        .setAction(context.getResources().getString(R.string.trackEvent_action_img_press))
                        .setLabel(context.getResources().getString(R.string.trackEvent_label_local_cellpressed_Nearby) +cityUrl).build());
                break;
            case "local_event":
                dealId = record.getLorbeMex().dealId;
                this.tracker.send(new HitBuilders.EventBuilder()
                        .setCustomDimension(2, record.getLorbeMex().dealId)
                        .setCategory("ui_action")
                        .setAction(context.getResources().getString(R.string.trackEvent_action_LocalDealsView_Nearby))
                        .setLabel(context.getResources().getString(R.string.trackEvent_label_local_cellpressed_Nearby) +cityUrl).build());
                break;
            case "guide":
                dealId = record.getArticle().getId();
                this.tracker.send(new HitBuilders.EventBuilder()
                        .setCustomDimension(13, record.getArticle().getId())
                        .setCategory("ui_action")
                        .setAction("img_press")
                        .setLabel(context.getResources().getString(R.string.trackEvent_label_local_cellpressed_Nearby) +cityUrl).build());
                break;
            default:
        }

        // isTop is sent as "y" only for the exact string "true", otherwise "n".
        String isTop = "true".equals(record.isTop) ? "y" : "n";
        TrackingUtil.logClick(context, "click-local-home-feeds", String.valueOf(pos), isTop, record.getType(), dealId, "Homepage");
    }

    @Override
    public void onItemExposed(int pos) {
        // Here the adapter position is used directly as the items index, without subtracting
        // headers, and the event goes through the click tracking path.
        LocalFeedItem record = getItem(pos);
        trackItemClick(record, pos);
    }

    private LocalFeedItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onRequestSuccess(Object result, Object args) {
        // Both indicators stop first, whatever type of reply arrived.
        refreshListView.onLoadMoreComplete();
        refreshListView.onRefreshComplete();
        if (result instanceof e4.LocalHomeResponse) {
            e4.LocalHomeResponse response = (e4.LocalHomeResponse) result;
            if (response.isSuccess() && response.getResponseData() != null) {
                if (response.getResponseData().getCategories() != null) {
                    categories = response.getResponseData().getCategories();
                }
                if (response.getResponseData().getEntrances() != null) {
                    entrances = response.getResponseData().getEntrances();
                }
                if (response.getResponseData().getScenes() != null) {
                    scenes = response.getResponseData().getScenes();
                }
                if (response.getResponseData().getLikes() != null) {
                    likes = response.getResponseData().getLikes();
                }
                this.channels = response.getResponseData().getChannels();
                applyHeaderData();
            }
            // finishLoading must come before loadData(0), because loadData returns at once while
            // the loading flag is set.
            finishLoading();
            //去加载deal列表
            loadData(0);
        } else if (result instanceof e4.FeedListResponse) {
            e4.FeedListResponse response = (e4.FeedListResponse) result;
            if (response.isSuccess() && response.getResponseData() != null) {
                // On page 1 the rows and all three id sets are cleared together, so the dedupe
                // only applies within one refresh.
                if (page == 1) {
                    items.clear();
                    dealIds.clear();
                    businessIds.clear();
                    articleIds.clear();
                    listView.setSelection(0);
                }
                hasNext = "true".equals(response.getResponseData().getHasNext());
                if (response.getResponseData().getObjects() != null) {
                    appendItems(response.getResponseData().getObjects());
                }
                listAdapter.setItems(items);
                listAdapter.notifyDataSetChanged();
                // page advances only when more results exist, so the next request asks for the
                // following page number.
                if (hasNext) {
                    page++;
                }
            } else {
                handler.sendEmptyMessage(6);
            }
            finishLoading();

        }
    }

    /**
     * Serializes categories and scenes to JSON and writes each to the cache directory. When the
     * external-storage write permission is missing, it also saves a copy to a private file under
     * the same name.
     */
    private void saveCacheToFile() {

        String json_categories = JSON.toJSONString(categories);
        if (!TextUtils.isEmpty(json_categories)) {
            FileUtils.writeBytes(FileUtils.cacheDir, "local_cate_list_file", json_categories.getBytes());
            if (!com.yanzhenjie.permission.AndPermission.hasPermissions(this.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                FileUtils.saveToPrivateFile(this.context, "local_cate_list_file", json_categories);
            }
        }

        String json_scences = JSON.toJSONString(scenes);
        if (!TextUtils.isEmpty(json_scences)) {
            FileUtils.writeBytes(FileUtils.cacheDir, "local_scence_list_file", json_scences.getBytes());
            if (!com.yanzhenjie.permission.AndPermission.hasPermissions(this.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                FileUtils.saveToPrivateFile(this.context, "local_scence_list_file", json_scences);
            }
        }
    }

    /**
     * Saves the header cache, then fills the headers only for the distance tab outside a deal
     * category. In every other case it clears them and hides the empty hint.
     */
    private void applyHeaderData() {
        saveCacheToFile();
        if ("distance".equals(sortBy) && !fromDealCategory) {
            if (cityHeader != null) {
                // Fewer than three entrances shows an empty entrance row. For example, 2 entrances
                // display none.
                if (entrances.size() < 3) {
                    cityHeader.setEntrances(cityUrl, new ArrayList<>());
                } else {
                    cityHeader.setEntrances(cityUrl, entrances);
                }
                cityHeader.setChannels(channels);
            }
            if (categoryHeader != null) {
                categoryHeader.refresh(cityId, cityUrl, likes);
            }
            if (emptyHeader != null) {
                // The empty hint is visible only when rows exist.
                if (items.size() <= 0) {
                    emptyHeader.setVisible(false);
                } else {
                    emptyHeader.setVisible(true);
                }
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        } else {
            if (cityHeader != null) {
                cityHeader.setEntrances(cityUrl, null);
                cityHeader.setChannels(null);
            }
            if (categoryHeader != null) {
                categoryHeader.refresh(cityId, cityUrl, null);
            }
            if (emptyHeader != null) {
                emptyHeader.setVisible(false);
            }
        }

    }

    /**
     * Keys each item by kind: business id, article id for guide and post, and deal id for
     * everything else. An id already seen is skipped.
     */
    private void appendItems(ArrayList<LocalFeedItem> objects) {
        saveLoadTime();
        if (objects != null && objects.size() > 0) {
            Iterator<LocalFeedItem> it = objects.iterator();
            while (it.hasNext()) {
                LocalFeedItem homeBaseItem = it.next();
                String isTop = homeBaseItem.isTop;
                if ("local_business".equals(homeBaseItem.getType())) {
                    if ("true".equals(isTop)) {
                        if (!businessIds.contains(homeBaseItem.getBusiness().getId())) {
                            //find index to insert
                            int index = 0;
                            for (int i = 0; i < items.size(); i++) {
                                String isTop2 = items.get(i).isTop;
                                if ("true".equals(isTop2)) index++;
                            }
                            items.add(index, homeBaseItem);
                            businessIds.add(homeBaseItem.getBusiness().getId());
                        }
//                        移走 Top 项
                        it.remove();
                    } else {
                        if (!businessIds.contains(homeBaseItem.getBusiness().getId())) {
                            items.add(homeBaseItem);
                            businessIds.add(homeBaseItem.getBusiness().getId());
                        }
                    }
                } else if ("guide".equals(homeBaseItem.getType()) || "post".equals(homeBaseItem.getType())) {
                    if ("true".equals(isTop)) {
                        if (!articleIds.contains(homeBaseItem.getArticle().getId())) {
                            //find index to insert
                            int index = 0;
                            for (int i = 0; i < items.size(); i++) {
                                String isTop2 = items.get(i).isTop;
                                if ("true".equals(isTop2)) index++;
                            }
                            items.add(index, homeBaseItem);
                            articleIds.add(homeBaseItem.getArticle().getId());
                        }
                        //移走 Top 项
                        it.remove();
                    } else {
                        if (!articleIds.contains(homeBaseItem.getArticle().getId())) {
                            items.add(homeBaseItem);
                            articleIds.add(homeBaseItem.getArticle().getId());
                        }
                    }
                } else {
                    if ("true".equals(isTop)) {
                        if (!dealIds.contains(homeBaseItem.getLorbeMex().dealId)) {
                            //find index to insert
                            int index = 0;
                            for (int i = 0; i < items.size(); i++) {
                                String isTop2 = items.get(i).isTop;
                                if ("true".equals(isTop2)) index++;
                            }
                            items.add(index, homeBaseItem);
                            dealIds.add(homeBaseItem.getLorbeMex().dealId);
                        }
//                        移走 Top 项
                        it.remove();
                    } else {
                        if (!dealIds.contains(homeBaseItem.getLorbeMex().dealId)) {
                            items.add(homeBaseItem);
                            dealIds.add(homeBaseItem.getLorbeMex().dealId);
                        }
                    }
                }
            }
        }

        // Footer state 0 means more pages are coming, and 1 means the list ended with rows.
        if (hasNext) {
            if(!fromDealCategory && emptyHeader != null) {
                emptyHeader.setVisible(items.size() > 0);
            }
            listAdapter.setFooterState(0);
        } else {
            if (items.size() <= 0) {
                if(emptyHeader != null) {
                    emptyHeader.setVisible(false);
                }
                // An empty distance list explains itself: state 3 when permission exists but there
                // is no location, 4 when permission is missing, and 1 when a location exists.
                if("distance".equals(sortBy)) {
                    if (AppUtils.getLocation(this.context) == null) {
                        if (PermissionHelper.hasLocationPermission(this.context)) {
                            listAdapter.setFooterState(3);
                        } else {
                            listAdapter.setFooterState(4);
                        }
                    } else {
                        listAdapter.setFooterState(1);
                    }
                } else {
                    listAdapter.setFooterState(1);
                }

            } else {
                if(emptyHeader != null && !fromDealCategory) {
                    emptyHeader.setVisible(true);
                }
                listAdapter.setFooterState(1);
            }
        }
    }

    @Override
    public void onRequestError(Object result, Object args) {
        super.onRequestError(result, args);
        // The base handling runs first, then the shared failure path in onHandleMessage.
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollEnd = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is requested only when scrolling stops near the end, while more pages
        // exist and no request is in flight.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (hasNext && scrollEnd >= items.size() && !isLoading()) {
                loadData(0);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
         // Reloads when the saved load time is stale or the list is still empty.
         if(isCacheExpired() || (items != null && items.size() <= 0)) {
             refreshList();
         }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sortBy", sortBy);
        outState.putString("cityId", cityId);
        outState.putString("mCityUrl",cityUrl);
        outState.putString("sourceIdCityId", sourceIdCityId);
        outState.putBoolean("isFromDealCate", fromDealCategory);

        // The arguments bundle is updated too, so onActivityCreated reads the current city back
        // from it. isHomeListCategoryCityList is stored only there.
        Bundle bundle = getArguments();
        if(bundle != null) {
            bundle.putString("cityId", cityId);
            bundle.putString("mCityUrl",cityUrl);
            bundle.putString("sortBy", sortBy);
            bundle.putString("sourceIdCityId", sourceIdCityId);
            bundle.putBoolean("isFromDealCate", fromDealCategory);
            bundle.putBoolean("isHomeListCategoryCityList", isCategoryCityList);
        }
    }

    private void addHeaderViews() {
        // Header objects are kept across view recreation but added to each new list view in the
        // order city, category, empty hint. The empty hint is created fresh every time.
        if (cityHeader == null) {
            cityHeader = new LocalCityHeader(getActivity());
        }
        listView.addHeaderView(cityHeader.getView());
        if (categoryHeader == null) {
            categoryHeader = new LocalCategoryHeader(getActivity());
            categoryHeader.setCityId(cityId);
        }
        listView.addHeaderView(categoryHeader.getView());
        emptyHeader = new EmptyHintView(context);
        listView.addHeaderView(emptyHeader.getView());
    }

    @Override
    public void onNetworkRetry() {
        // Clears the loading flag first so the retry's loadData is not blocked by a request that
        // failed.
        finishLoading();
        refreshList();
    }

    private void clearPendingLists() {
        // Only entrances and likes are cleared. Categories, scenes and channels keep their old
        // values until a reply replaces them.
        entrances.clear();
        likes.clear();
    }
}
