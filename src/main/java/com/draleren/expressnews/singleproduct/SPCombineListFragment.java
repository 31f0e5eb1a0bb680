/*
 * Shows a pull-to-refresh list of single products for one category or hashtag, built from several
 * sections inside one delegate adapter. loadData sends a combined request for the fans and new
 * lists, plus the hot list in first-category mode. A successful or failed combined response then
 * starts the paged request through requestData: grouped third-category items in first-category
 * mode, hot products otherwise. Load-more calls requestData again, and the result handlers advance
 * page only when more data may follow. The response handlers share page, sections and the two
 * accumulated item lists, and they use adapters that initRecyclerView must already have built.
 */
package com.draleren.expressnews.singleproduct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.PtrToRefreshRecycler4Binding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.singleproduct.adapter.SpDetailItemAdapter;
import com.draleren.expressnews.singleproduct.adapter.SpRelatedSpsAdapter;
import com.draleren.expressnews.singleproduct.adapter.ThirdCategorySpsAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import c7.a_2;

import event.CategoryHeaderEvent;

import java.util.ArrayList;
import java.util.LinkedList;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import navigation.DealNavigator;

import share.ShareInfo;
import rd.SlideBackHelper;

import i4.GuessLikeListResponse;
import spapi.SpCombineResponse;
import i4.SpDataManager;
import spapi.ThirdCategorySpsResponse;

import spmodel.AggregateSection;
import g5.GuessLikeResponse;
import spmodel.SpCategory;
import spmodel.SpCombineData;
import app.deal.model.SingleProductDetail;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;

import uk.co.com.belvonor.android.R;

import v5.i_2;
import v5.m_2;

/**
 * @describe   汇合类型的列表，包括三级分类 、话题
 */
public class SPCombineListFragment extends BaseRecycleViewFragment {

    /**
     * Saved in onAttach; both request callbacks treat null here as a reason to drop the response.
     */
    private Context context;
    private String categoryId;
    private String referUrl;
    private String name;
    private String type;
    /**
     * When true, hotList is added to the combined request, paging uses grouped third-category
     * results, and the third-category adapter is built.
     */
    private boolean isFirstCategory=false;
    /**
     * Only forwarded inside the CategoryHeaderEvent posted on the first page of hot products.
     */
    protected int eventId;
    private ShareInfo share;

    /**
     * Page number for the next paged request. It is reset to 1 before each combined load and
     * incremented only after a result that may have more data behind it.
     */
    private int page = 1;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    PtrToRefreshRecycler4Binding binding;

    /**
     * The next three fields hold the latest combined response. hotList is read only in
     * first-category mode.
     */
    private AggregateSection fans;
    private SpCategory newList;
    private SpCategory hotList;
    /**
     * Hot products gathered across pages. The list is passed to relatedAdapter at construction and
     * again through setSpList after each page.
     */
    private ArrayList<SingleProductDetail> spItems=new ArrayList<>();
    /**
     * Third-category groups gathered across pages. It is cleared only when a page-1 result
     * arrives.
     */
    private ArrayList<SpCategory> thirdCategoryItems=new ArrayList<>();

    private SpDetailItemAdapter fansAdapter;
    private SpDetailItemAdapter newAdapter;
    private SingleViewSubAdapter titleAdapter;
    private SpRelatedSpsAdapter relatedAdapter;
    private SingleViewSubAdapter moreAdapter;
    private ThirdCategorySpsAdapter thirdCategoryAdapter;

    /**
     * Footer text, filled with the hot list's total count when that section is shown.
     */
    private TextView moreText;

    private DelegateAdapter delegateAdapter;
    /**
     * Section adapters in display order, because the order of add calls decides the order on
     * screen. It is cleared on each combined success and on combined failure.
     */
    private LinkedList<DelegateAdapter.Adapter> sections = new LinkedList<>();

    private SlideBackHelper slideBackHelper;

    private SpDataManager dataManager;



    /**
     * Stores the values under the keys that onCreate reads back, so they live in the fragment's
     * arguments rather than in fields.
     */
    public static SPCombineListFragment newInstance(String categoryId,
                                                    String title,
                                                    String type,
                                                    boolean isFirstCategory,
                                                    int eventId) {
        SPCombineListFragment fragment = new SPCombineListFragment();
        Bundle args = new Bundle();
        args.putString("mId", categoryId);
        args.putString("mName", title);
        args.putString("mType", type);
        args.putInt("mEventId",eventId);
        args.putBoolean("mIsFirstCategory",isFirstCategory);
        fragment.setArguments(args);
        return fragment;
    }





    /**
     * Passes the current name, which a combined response may already have replaced with its title.
     */
    private void onHotMoreClick(View view) {
        EventTracker.trackEvent(tracker,
                "dm-sp-click",
                "click-dm-sphome-category-hot-more",
                "sphome");
        Intent intent = new Intent(context, SPHotListActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Pull-to-refresh restarts from the combined request. The paged list reloads only after that
     * request returns.
     */
    private void onRefresh(RefreshLayout evt) {
        page = 1;
        loadData(0);
    }

    /**
     * Asks for the current value of page, which the last result handler already advanced.
     */
    private void onLoadMore(RefreshLayout evt) {
        requestData();
    }



    /**
     * Page sizes differ: 5 groups per page for third-category results and 20 hot products
     * otherwise. The tag string routes the response in onRequestSuccess and onRequestFailure.
     */
    private void requestData(){
        if(isFirstCategory){
            dataManager.requestThirdCategorySps(categoryId,page,5,this,"request_third_category_sps");
        }else{
            dataManager.requestHotSps(categoryId, page, 20,type,this, "request_hot_sps");
        }
    }

    /**
     * Ends the refresh or load-more state and appends any new groups. Only an empty or null result
     * marks the end. Example: page 1 returns 5 groups, so page becomes 2; page 2 returns 0, so
     * noMoreData is set and page stays 2.
     */
    private void onThirdCategoryResult( ArrayList<SpCategory> tmp){
        // Returns early if initRecyclerView has not set the refresh layout yet.
        if (refreshLayout == null) return;

        if (page == 1) {
            // A first page replaces earlier groups instead of appending to them.
            thirdCategoryItems.clear();

            refreshLayout.finishRefresh(100);
            // Load-more stays disabled from initRecyclerView until a first page arrives.
            refreshLayout.setEnableLoadMore(true);
            if (tmp == null || tmp.size() == 0) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                page ++;
            }
        } else {
            if (tmp == null || tmp.size() == 0) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                page ++;
            }
        }

        if (tmp != null && tmp.size() > 0) {
            thirdCategoryItems.addAll(tmp);

            thirdCategoryAdapter.setCategories(thirdCategoryItems);

        }
    }

    /**
     * A full page is 20 items, the size requestHotSps asks for, so fewer items means the last
     * page. Example: page 1 returns 20, page becomes 2 and load-more stays open; page 2 returns 7,
     * those items are appended, noMoreData is set and page stays 2.
     */
    private void handleHotSpsResult(ArrayList<SingleProductDetail> tmp) {
        if (refreshLayout == null) return;

        if (page == 1) {

            if(tmp!=null&& tmp.size()>0){
                // Publishes the header data, using the first product's image as the picture.
                a_2.a().b(new CategoryHeaderEvent(eventId,name,tmp.get(0).imgUrl,referUrl,share));
            }

            spItems.clear();

            refreshLayout.finishRefresh(100);

            refreshLayout.setEnableLoadMore(true);

            if (tmp == null || tmp.size() < 20) {

                refreshLayout.finishLoadMore(100, true, true);
            } else {

                refreshLayout.setNoMoreData(false);

                page ++;
            }
        } else {
            if (tmp == null || tmp.size() < 20) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                page ++;
            }
        }

        if (tmp != null && tmp.size() > 0) {
            spItems.addAll(tmp);
            relatedAdapter.setSpList(spItems);

        }
    }

    /**
     * Builds every adapter once, before any response, because the success handlers only set data
     * on them and add them to sections. The third-category adapter exists only in first-category
     * mode, which is the only mode that requests its data.
     */
    private void initAdapters() {
        initFansAdapter();
        initNewAdapter();
        initRelatedAdapters();
        if(isFirstCategory){
            initThirdCategoryAdapter();
        }
    }

    /**
     * The fans and new adapters share one class and differ in the type string and the data setter
     * called later.
     */
    private void initFansAdapter() {
        m_2 model = new m_2();
        fansAdapter = new SpDetailItemAdapter(context, model,tracker,"type_fans");
        fansAdapter.setFirstCategory(isFirstCategory);
        fansAdapter.setSlideBackHelper(slideBackHelper);
    }

    private void initNewAdapter() {
        m_2 model = new m_2();
        newAdapter = new SpDetailItemAdapter(context, model,tracker,"type_new");
        newAdapter.setFirstCategory(isFirstCategory);
        newAdapter.setSlideBackHelper(slideBackHelper);
    }

    private void initThirdCategoryAdapter(){
        i_2 dataSource = new i_2();
        thirdCategoryAdapter = new ThirdCategorySpsAdapter(context, dataSource,tracker);
        thirdCategoryAdapter.setSlideBackListener(slideBackHelper);
    }



    /**
     * Builds the three parts of the ranked hot section. A header view holds a one-pixel divider
     * inset 15dp and the title, a ranked list shows up to 99 items, and a footer row opens
     * SPHotListActivity. The header and footer are wrapped in SingleViewSubAdapter so each can sit
     * in sections as its own adapter.
     */
    private void initRelatedAdapters() {
        // Inflated against recyclerView without attaching, so initRecyclerView must assign
        // recyclerView before calling initAdapters.
        View view = getLayoutInflater().inflate(R.layout.customer_divide_viewgroup_sp, recyclerView, false);
        View dividerView = view.findViewById(R.id.view_gap);

        dividerView.setBackgroundColor(getResources().getColor(R.color.common_divider));
        LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        dividerParams.height = 1;
        dividerParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.pad15);
        dividerParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.pad15);
        dividerView.setLayoutParams(dividerParams);

        TextView titleView = (TextView) view.findViewById(R.id.txt_title);
        TextView allView = (TextView) view.findViewById(R.id.view_all_relate_post);
        titleView.setText("Top榜");
        // Hides the header's view-all link; the footer row does that job instead.
        allView.setVisibility(View.GONE);

        i_2 dataSource = new i_2();
        titleAdapter = new SingleViewSubAdapter(context, dataSource,6);
        titleAdapter.setView(view);

        relatedAdapter = new SpRelatedSpsAdapter(context, spItems);
        relatedAdapter.setMaxCount(99);
        relatedAdapter.setShowRank(true);
        relatedAdapter.setOnItemClickListener((parent, itemView, position, id) -> onRelatedItemClick(parent, itemView, position, id));
        relatedAdapter.setTrackerListener(position -> trackRelatedClick(position));

        View moreView = getLayoutInflater().inflate(R.layout.layout_more, recyclerView, false);
        LinearLayout llMore = (LinearLayout) moreView.findViewById(R.id.llMore);
        moreText = (TextView) moreView.findViewById(R.id.txtAll);
        llMore.setVisibility(View.VISIBLE);
        llMore.setOnClickListener(view1 -> onHotMoreClick(view1));

        i_2 dataSourceMore = new i_2();
        moreAdapter = new SingleViewSubAdapter(context, dataSourceMore,6);
        moreAdapter.setView(moreView);
    }


    private void reloadData() {
        refresh();
    }

    /**
     * Shows the loading state, then refreshes after 1500 ms.
     */
    private void retry() {
        loadingBar.startLoading();
        loadingBar.postDelayed(() -> reloadData(), 1500);
    }

    /**
     * In first-category mode the ranked list holds hotList items from the combined response, so
     * position indexes that list; otherwise it indexes the gathered hot products. The position is
     * sent one-based, so the first row sends "1".
     */
    private void onRelatedItemClick(AdapterView parent, View view, int position, long id) {
        SingleProductDetail item = isFirstCategory?(SingleProductDetail)hotList.getSpList().get(position):spItems.get(position);
        String uri = item.spId;
        DealNavigator.openSpDetail(context, uri,isFirstCategory?"spcategory":"sphashtagdetail","hotSp",String.valueOf(position+1));

    }

    /**
     * Event label and screen name follow the same first-category or hashtag split used for
     * navigation.
     */
    private void trackRelatedClick(int position) {
        EventTracker.trackEvent(tracker,  "dm-sp-click",isFirstCategory?"click-dm-sphome-category-hot-spdetail":"click-dm-hashtagdetail-hot-spdetail",isFirstCategory?"spcategory":"sphashtagdetail");
    }

    public void setSlideBackHelper(SlideBackHelper slideBackHelper) {
        this.slideBackHelper = slideBackHelper;
    }

    /**
     * Resets paging and restarts from the combined request, the same as pull-to-refresh.
     */
    @Override
    public void refresh() {
        super.refresh();
        page = 1;
        loadData(0);
    }




    /**
     * Sets up the empty state with no button and a retry action that reloads after a delay.
     */
    @Override
    protected void initLoadingBar() {
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.img_empty_action);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_sp_history));
        loadingBar.setRetryButtonListener(() -> retry());
        loadingBar.startLoading();
    }

    /**
     * With no category id it goes straight to the empty view. A load already in flight makes this
     * call a no-op. Fields become "fans,newList", or "fans,newList,hotList" in first-category
     * mode.
     */
    @Override
    protected void loadData(int direct) {
        if(TextUtils.isEmpty(categoryId)){
            showEmptyView(0,false);
            return;
        }
        if (isLoading()) return;

        markLoading();
        StringBuilder fields=new StringBuilder();
        fields.append("fans").append(",").append("newList");
        if(isFirstCategory){
            fields.append(",").append("hotList");
        }

        dataManager.requestCombine(categoryId,type,fields.toString(),this,"request_combine");
    }

    /**
     * Load-more starts disabled, and the page-1 handlers turn it on.
     */
    @Override
    protected void initRecyclerView() {
        refreshLayout =  binding.smartRefreshLayout.smartRefreshLayout;
        recyclerView = binding.smartRefreshLayout.recyclerView;

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(evt -> onRefresh(evt));
        refreshLayout.setOnLoadMoreListener(evt -> onLoadMore(evt));

        // Vertical-only scrolling: horizontal scrolling is always refused.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DmDelegateAdapter(layoutManager, false,this.getClass().getSimpleName());
        initAdapters();
    }

    /**
     * Routes by tag and response type. The combined result rebuilds sections from scratch and then
     * starts the paged request, so the paged handlers append their sections after the combined
     * ones.
     */
    @Override
    public void onRequestSuccess(Object obj, Object tag) {
        markLoadFinished();

        // Responses that arrive after detach are dropped, although the loading flag has already
        // been cleared.
        if (isDetached() || context==null) return;

        if (loadingBar != null)
            loadingBar.stopLoading();
        if ("request_combine".equals(tag) && obj instanceof SpCombineResponse) {

            SpCombineData result = ((SpCombineResponse) obj).getData();

            referUrl=result.getReferUrl();
            name=result.getTitle();
            fans=result.getFans();
            newList=result.getNewList();
            share=result.getShare();

            // Clearing first keeps a refresh from adding the same sections twice.
            sections.clear();

            boolean hasFans = false;
            if(fans!=null&&fans.getSpList()!=null&&fans.getSpList().size()>0){
                hasFans=true;
            }
            if(hasFans){
                fansAdapter.setFans(fans);
                sections.add(fansAdapter);
            }
            if(newList!=null&&newList.getSpList()!=null&&newList.getSpList().size()>0){
                // Tells the new-items adapter whether a fans section sits above it.
                newAdapter.setHasFans(hasFans);
                newAdapter.setNewList(newList);
                sections.add(newAdapter);
            }

            if(isFirstCategory){
                hotList=result.getHotList();
                if(hotList!=null&&hotList.getSpList()!=null&&hotList.getSpList().size()>0){
                    relatedAdapter.setSpList(hotList.getSpList());
                    // Fills the footer text with the hot list's total count.
                    moreText.setText(String.format(context.getResources().getString(R.string.txt_more_num), String.valueOf(hotList.getSpCount())));
                    sections.add(titleAdapter);
                    sections.add(relatedAdapter);
                    sections.add(moreAdapter);
                }
            }

            delegateAdapter.setAdapters(sections);
            recyclerView.setAdapter(delegateAdapter);

            requestData();

        }else if("request_hot_sps".equals(tag)&&obj instanceof GuessLikeListResponse){
            GuessLikeResponse result = ((GuessLikeListResponse) obj).getData();
            if(result!=null&&result.getData()!=null){
                if(page==1){
                    // An empty first page counts as empty only when the combined response produced
                    // no sections either.
                    if(sections.size()==0&&result.getData().size()==0){
                        showEmptyView(0,false);
                        refreshLayout.finishRefresh(100);
                        return;
                    }else {

                        // In hashtag mode the ranked list sits after the combined sections and is
                        // fed by the paged hot results.
                        sections.add(titleAdapter);
                        sections.add(relatedAdapter);
                        delegateAdapter.setAdapters(sections);
                        recyclerView.setAdapter(delegateAdapter);
                    }
                }
                handleHotSpsResult(result.getData());
            }else{
                // A null payload shows the full empty view only on an empty first page. On later
                // pages it shows empty view mode 1 and ends load-more without marking no more
                // data.
                if(page==1&&sections.size()==0){
                    showEmptyView(0,false);
                    refreshLayout.finishRefresh(100);
                }else if(page>1){
                    showEmptyView(1,false);
                    refreshLayout.finishLoadMore(100, true, false);
                }else{
                    refreshLayout.finishRefresh(100);
                }
            }
        }else if("request_third_category_sps".equals(tag)&&obj instanceof ThirdCategorySpsResponse){
            ArrayList<SpCategory> result = (ArrayList<SpCategory>) ((ThirdCategorySpsResponse) obj).getData();
            if(result!=null){
                if(page==1){
                    if(sections.size()==0&&result.size()==0){
                        showEmptyView(0,false);
                        refreshLayout.finishRefresh(100);
                        return;
                    }else {

                        // The third-category section is appended after the fans, new and hot
                        // sections.
                        sections.add(thirdCategoryAdapter);
                        delegateAdapter.setAdapters(sections);
                        recyclerView.setAdapter(delegateAdapter);
                    }
                }
                onThirdCategoryResult(result);
            }else{
                if(page==1&&sections.size()==0){
                    showEmptyView(0,false);
                    refreshLayout.finishRefresh(100);
                }else if(page>1){
                    showEmptyView(1,false);
                    refreshLayout.finishLoadMore(100, true, false);
                }
            }

        }

    }

    /**
     * Each attach creates a new data manager, which onDestroyView releases.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;

        dataManager=new SpDataManager(context);
    }

    /**
     * Reads the arguments written by newInstance. Any value missing from them keeps its field
     * default.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            categoryId = bundle.getString("mId");
            name = bundle.getString("mName");
            isFirstCategory = bundle.getBoolean("mIsFirstCategory");
            bundle.getString("rip");
            bundle.getString("rip_value");
            type = bundle.getString("mType");
            eventId=bundle.getInt("mEventId");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler4Binding.inflate(getLayoutInflater(), container, false);

        return binding.getRoot();
    }

    /**
     * Releases the data manager along with the view binding.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) binding = null;
        dataManager.release();
    }

    /**
     * Logs a screen view on every resume. A first category is logged with "dp-" before its name;
     * otherwise the name is sent as the hashtag.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvent ep = new AnalyticsEvent();
        ep.business = "sp";
        ep.platform = "dm";
        if (isFirstCategory) {
            ep.category = "dp-" + name;
            EventTracker.trackScreen(tracker, "dm-sp-home-category", ep);
        } else {
            ep.hashtag = name;
            EventTracker.trackScreen(tracker, "dm-sp-hashtagdetail", ep);
        }
    }

    /**
     * Exceptions from initContent are printed and not rethrown.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            initContent(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts an automatic refresh on the refresh layout if it exists.
     */
    public void stopRefresh() {
        if (refreshLayout != null) refreshLayout.autoRefresh();
    }

    /**
     * Ends both the refresh and load-more states as failed. A failed combined request still goes
     * on to the paged request, so the list can appear without the fans, new or hot sections.
     */
    @Override
    public void onRequestFailure(Object obj, Object tag) {
        markLoadFinished();
        if (isDetached() || context==null) return;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        if ("request_combine".equals(tag)) {
            sections.clear();
            requestData();
        }else if("request_hot_sps".equals(tag)||"request_third_category_sps".equals(tag)){
            // Shows the empty view only when nothing at all is on screen.
            if (page == 1&&sections.size()==0) {
                showEmptyView(0,false);
            }
        }
    }
}
