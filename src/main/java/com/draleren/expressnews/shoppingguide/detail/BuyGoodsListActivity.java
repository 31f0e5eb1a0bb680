/*
 * Shows a list of products passed in the launching intent for a guide or a post, and records
 * analytics when a product is tapped. onCreate reads the products and sets the source type and
 * numeric content id from whichever id extra is present. Only then does it run initPage, because
 * initViews builds the adapter from those values. When the intent carries products, paging and
 * pull-to-refresh are turned off and the items are copied into loadedProducts, which the adapter's
 * tracker callback indexes into. A tap either reports a "more" action or sends a buy event for
 * logged-in users plus a deal_click log entry whether or not the user is logged in.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.PageStateController;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.product.SimpleProduct;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import analytics.EventLogger;
import login.LoginChecker;
import product.ProductAdapter;

import uk.co.com.belvonor.android.R;

public class BuyGoodsListActivity extends SlideBackAppCompatActivity {
    private SmartRefreshLayout refreshLayout;
    ProductAdapter productAdapter;

    /**
     * List taken from the intent extra. onCreate replaces the whole list when
     * key_single_product_list is present, the list is passed to the adapter, and onDestroy clears
     * it.
     */
    ArrayList<SimpleProduct> products = new ArrayList();

    /**
     * Copy of the shown items, used to turn tracker indices into products. It is filled only when
     * the intent supplied a non-empty list, so with no products every non-negative index fails the
     * bounds check in onProductTrackerClick.
     */
    private final List<SimpleProduct> loadedProducts = new ArrayList();

    private ListView productListView;

    /**
     * Defaults to post, so an intent with neither id extra is treated as a post with contentId 0.
     */
    private String sourceType = "post";
    /**
     * Parsed from the id extra and left at 0 when the extra is missing or not an integer. It is
     * sent as guideId or postId in the deal_click log and given to the adapter as a string.
     */
    private int contentId;
    private GuidePost guideArticle;
    private PribeNex pribeNex;

    @Override
    protected void initPage(int resId) {
        initViews();
        initEvents();
        postWhat(resId);
        initTitleBar();
        initLoadingStateView();
        initProgressDialog();
        initContentView();
    }

    @Override
    protected void initLoadingStateView() {
        // Request errors are shown over root_view, and the reload action calls back into onReload.
        pageStateController = new PageStateController(this, findViewById(R.id.root_view));
        pageStateController.setReloadListener(this);
    }

    @Override
    protected void initTitleBar() {
        titleBar.setCenterText(AppPrefs.isChineseLocale(BuyGoodsListActivity.this) ? "相关商品" : "Items");
        // The right image works as a close button, because onRightTitleClick finishes the
        // activity.
        titleBar.setRightImageRes(R.drawable.belvonor_del_btn_normal);
    }

    @Override
    public void onRightTitleClick(View v) {
        finish();
    }

    @Override
    public void onRequestFailed(Object req, Object retInfo) {
        // retInfo goes straight to the error view, and no list state is changed.
        pageStateController.showError(retInfo);
    }

    @Override
    public void onRequestSuccess(Object req, Object ret) {
        super.onRequestSuccess(req, ret);
    }

    @Override
    protected void loadData(int start) {
        super.loadData(start);
    }

    @Override
    public void onReload() {
        // Reload always restarts from offset 0.
        loadData(0);
    }

    private void onRefreshRequested(RefreshLayout e) {
        onReload();
    }

    private void onLoadMoreRequested(RefreshLayout e) {
        // Load-more also asks for start 0, the same call a refresh makes. When the intent supplied
        // products, initViews turns both gestures off.
        loadData(0);
    }

    private void onProductTrackerClick(int index) {
        // Index -1 only sends a UI event whose label depends on sourceType, and no product is
        // opened.
        if (index == -1) {//查看更多
            String path = "post".equals(sourceType) ? "PribeNex-PostDetails-ProductList-More" : "Guide-GuideDetails-ProductList-More";
            GaTracker.instance.trackEvent("UIAction", path);
        } else {
            // Indices past the end of loadedProducts are dropped. For example, with three loaded
            // items index 2 buys the third item and index 3 does nothing.
            if (index < loadedProducts.size()) {
                onProductBuyClick(loadedProducts.get(index));
            }
        }
    }

    /**
     * Sends the buy analytics event only for a logged-in user. It then logs a deal_click entry for
     * every non-null product.
     */
    private void onProductBuyClick(SimpleProduct product) {
        if (product != null) {
            if (LoginChecker.isLoggedIn()) {
                // Which fields get filled depends on sourceType: posts use the PribeNex data, and
                // guides use the GuidePost data and its gcType flag.
                AnalyticsEvent event = new AnalyticsEvent();
                event.productListType = "dm";
                if ("post".equals(sourceType)) {
                    event.contentCategory = "ugc";
                    // Joined as id-title, so product 42 titled Lamp gives "42-Lamp".
                    event.productInfo = product.getId() + "-" + product.getTitle();// 商品ID
                    event.storeName = product.getStoreName();// 商店名称
                    // Without a PribeNex the post event is still sent, with only the product,
                    // store, list type and content category filled in.
                    if (pribeNex != null) {
                        event.postId = pribeNex.getId();// 文章ID
                        if (pribeNex.getAuthor() != null) {
                            event.authorInfo = pribeNex.getAuthor().getId() + "-" + pribeNex.getAuthor().getName();
                        }
                        if (pribeNex.getGoogleAnalyticsInfo() != null && !TextUtils.isEmpty(pribeNex.getGoogleAnalyticsInfo().getCategoryPath())) {
                            event.categoryPath = pribeNex.getGoogleAnalyticsInfo().getCategoryPath();
                        }
                    }
                    GaTracker.instance.trackEventWithDimensions("dm-ugcpic-buy", "buy-dm-ugcpicdetail-allproduct", EventLabelBuilder.build("ugcpicdetail"), event);
                } else {
                    // For guides, no buy event is tracked when no GuidePost came with the intent.
                    if (guideArticle != null) {
                        event.guideId = guideArticle.getId();// 文章ID
                        event.productInfo = product.getId() + "-" + product.getTitle();// 商品ID
                        event.storeName = product.getStoreName();// 商店名称
                        if (guideArticle.getAuthor() != null) {
                            // authorInfo is id-name, so author 7 named Ann gives "7-Ann".
                            event.authorInfo = String.format("%s-%s", guideArticle.getAuthor().id, guideArticle.getAuthor().name);
                        }
                        // gcType 1: user-generated guide, 0: editorial guide
                        if (guideArticle.gcType == 1) {
                            event.contentCategory = "ugc";
                            if (guideArticle.getGoogleAnalyticsInfo() != null) {
                                if (!TextUtils.isEmpty(guideArticle.getGoogleAnalyticsInfo().getCategoryPath())) {
                                    event.categoryPath = guideArticle.getGoogleAnalyticsInfo().getCategoryPath();
                                }
                                if (!TextUtils.isEmpty(guideArticle.getGoogleAnalyticsInfo().getChannelCategoryPath())) {
                                    event.channelCategoryPath = guideArticle.getGoogleAnalyticsInfo().getChannelCategoryPath();
                                }
                            }
                            GaTracker.instance.trackEventWithDimensions("dm-ugcguide-buy", "buy-dm-ugcguidedetail-product", EventLabelBuilder.build("ugcguidedetail"), event);
                        } else if (guideArticle.gcType == 0) {
                            event.contentCategory = "pgc";
                            if (guideArticle.getGoogleAnalyticsInfo() != null) {
                                if (!TextUtils.isEmpty(guideArticle.getGoogleAnalyticsInfo().getCategoryPath())) {
                                    event.categoryPath = guideArticle.getGoogleAnalyticsInfo().getCategoryPath();
                                }
                                if (!TextUtils.isEmpty(guideArticle.getGoogleAnalyticsInfo().getChannelCategoryPath())) {
                                    event.channelCategoryPath = guideArticle.getGoogleAnalyticsInfo().getChannelCategoryPath();
                                }
                            }
                            GaTracker.instance.trackEventWithDimensions("dm-pgcguide-buy", "buy-dm-pgcguidedetail-product", EventLabelBuilder.build("pgcguidedetail"), event);
                        }

                    }
                }

            }
            // This log runs even when the user is not logged in or when no analytics event was
            // sent above.
            EventLogger logger = new EventLogger(this);
            HashMap<String, Object> params = new HashMap<>();
            // sourceType is always guide or post here, so exactly one of guideId or postId is
            // added.
            if ("guide".equals(sourceType)) {
                params.put("guideId", contentId);
            } else if ("post".equals(sourceType)) {
                params.put("postId", contentId);
            }
            params.put("itemId", product.getSpDiscountId());
            // The spDiscountId is passed both as the map's itemId and as a separate argument to
            // logMapEvent.
            logger.logMapEvent("uk.hot_deal", "deal_click", "", "post_detail", "", product.getSpDiscountId(), params, this, "APP.LOG.TRACKER");
        }
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh and load-more both end up calling loadData(0).
        refreshLayout.setOnRefreshListener(event -> onRefreshRequested(event));
        refreshLayout.setOnLoadMoreListener(event -> onLoadMoreRequested(event));
        View smartFooter = findViewById(R.id.smart_footer);
        smartFooter.setBackgroundResource(R.color.dm_bg);

        productListView = (ListView) findViewById(R.id.list_view);
        productListView.setDividerHeight(0);
        // 2: guide products, 1: post products
        int productType = "guide".equals(sourceType) ? 2 : 1;

        // contentId is passed as a string, so an id that failed to parse reaches the adapter as
        // "0".
        productAdapter = new ProductAdapter(this, 0, products,productType,String.valueOf(contentId));
        productAdapter.setTrackerListener(this::onProductTrackerClick);
        productListView.setAdapter(productAdapter);
        // setList gets the same list passed to the constructor, and the list is then redrawn.
        productAdapter.setList(products);
        productAdapter.notifyDataSetChanged();

        // A non-empty intent list is treated as complete. Both pull gestures are turned off, the
        // adapter is marked fully loaded, and the items are copied so tracker indices can be
        // resolved.
        if (products != null && products.size() > 0) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            productAdapter.setAllLoaded(true);
            loadedProducts.addAll(products);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_title_listview);
        // With a translucent status bar, the title bar grows by the status bar height and pads its
        // content down by the same amount. For example, a 24px status bar and a 48px title bar
        // give a 72px bar with 24px top padding.
        if (SystemBarsKt.isStatusBarTranslucent(this)){
            View titleBarView = findViewById(R.id.title_bar);
            titleBarView.getLayoutParams().height = getStatusBarHeight() + this.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBarView.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarTranslucent(true);
        }

        Intent intent = getIntent();
        // Without this extra, products stays as the empty list created with the field.
        if (intent.hasExtra("key_single_product_list")) {
            this.products = intent.getParcelableArrayListExtra("key_single_product_list");
        }

        String id = null;
        // If both id extras are present, the guide id wins and the pribenex extras are not read.
        if (intent.hasExtra("key_single_product_guide_id")) {
            sourceType = "guide";
            id = intent.getStringExtra("key_single_product_guide_id");
            if (intent.hasExtra("key.article.info.item")) {
                guideArticle = (GuidePost) intent.getSerializableExtra("key.article.info.item");
            }
        } else if (intent.hasExtra("key_single_product_pribenex_id")) {
            sourceType = "post";
            id = intent.getStringExtra("key_single_product_pribenex_id");
            if (intent.hasExtra("key.pribenex.item")) {
                pribeNex = (PribeNex) intent.getSerializableExtra("key.pribenex.item");
            }
        }

        // A non-numeric id throws NumberFormatException, which is swallowed, so contentId stays 0.
        if (sourceType != null && id != null) {
            try {
                contentId = Integer.parseInt(id);
            } catch (Exception e) {
            }
        }

        // This call must come after the intent parsing, because initViews reads sourceType,
        // contentId and products.
        initPage(0);
    }

    @Override
    protected void onDestroy() {
        // Empties the product list shared with the adapter, then drops the adapter reference
        // before the base class tears down.
        if (products != null) products.clear();

        if (productAdapter != null) {
            productAdapter = null;
        }

        super.onDestroy();
    }
}
