/*
 * Builds a shareable image of a deal collection. It binds the banner or main image, title, price
 * line, a share-link QR code, up to three content sections in a RecyclerView and an HTML
 * description in a WebView. Completion waits for two things, in either order: the base pending
 * count reaching zero and the WebView page finishing. Once the page is ready, captureParts draws
 * the description and list into one bitmap sized to the space left on one screen, shows it in an
 * ImageView and hides the live views. pendingFinish remembers a zero count seen before the page
 * was ready, so tryFinish can finish later.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.dealdetail.PreloadWebView;
import com.draleren.expressnews.dealdetail.adapter.CollectionDealsAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionGuidesAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionPribeNexAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionTitleAdapter;
import com.draleren.expressnews.dealdetail.adapter.TextAdapter;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.deal.DealCollection;
import com.renvatec.model.deal.Deal;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import image.ImageLoader;
import image.ImageUrlUtils;
import qrcode.QrCodeBitmapFactory;
import uk.co.com.belvonor.android.R;

public class DealCollectionCapture extends BaseCapture<Deal> {

    private ImageView newsImage;
    private TextView activityTag;
    private TextView titleView;
    private TextView highlightView;
    private TextView updateTimeView;
    private DmWebView descWebView;
    private ImageView webImageView;
    private ImageView qrCodeView;
    private RecyclerView recyclerView;
    protected DelegateAdapter delegateAdapter;

    /**
     * Optional head markup placed before the description. It is read when bindViews loads the
     * HTML, so setHeadHtml must come before binding to take effect.
     */
    private volatile String headHtml;
    /**
     * Becomes true when the page is done; until then onPendingChanged only records a zero count
     * and takes no snapshot.
     */
    private boolean ready = false;
    /**
     * True when the count hit zero before the page was ready; tryFinish then completes the
     * capture.
     */
    private boolean pendingFinish = false;
    /**
     * Set by whichever WebView client first sees the page end, so tryFinish is scheduled at most
     * once.
     */
    private boolean pageLoaded = false;
    /**
     * 0 before any load, 1 after onPageStarted, 2 once shouldOverrideUrlLoading runs;
     * onPageFinished schedules the finish only in state 1.
     */
    private int loadState = 0;

    /**
     * Filled by buildContentAdapters and handed to delegateAdapter; binding again appends to it.
     */
    private LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * captureParts checks whether this is empty to choose between drawing only the list or the
     * WebView plus the list.
     */
    private String desc;

    /**
     * Set when a banner is shown; captureParts then skips subtracting the top margin used for a
     * plain image.
     */
    private boolean hasBanner = false;

    public DealCollectionCapture(Context context, CaptureCallback<Deal> callback) {
        super(context, callback);
    }

    @Override
    protected boolean isValid(Deal bean) {
        // Every deal is accepted, even one with no collection; bindData and buildItems handle the
        // missing parts.
        return true;
    }

    /**
     * Frees the WebView and drops the header image reference; captureParts uses both views, so
     * call this only after the capture is done.
     */
    public void releaseWebView() {
        if (descWebView != null) {
            descWebView.clearCache(true);
            descWebView.removeAllViews();
            descWebView.clearMatches();
            descWebView.destroy();
            descWebView = null;
        }

        newsImage = null;
    }

    @Override
    protected int getLayoutId(Deal bean) {
        return R.layout.layout_capture_deal_collection;
    }

    private void bindData(Deal deal) {

        ArrayList<DealCollection.CollectionBanner> bannerlist = deal.collection != null ? deal.collection.getBannerList() : null;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newsImage.getLayoutParams();
        if (bannerlist != null && bannerlist.size() > 0) {
            newsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            hasBanner = true;
            // Matches the banner size requested in buildItems: a 1080px screen gives 550px, since
            // 550.8 is truncated.
            params.height = (int) (App.screenWidth * 0.51f);
            params.topMargin = 0;
        } else {

            // With neither a banner nor an image URL, the layout's own height and margin stay.
            if (!TextUtils.isEmpty(deal.imgUrl)) {
                params.height = context.getResources().getDimensionPixelOffset(R.dimen.pad180);
                params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.pad48);
            }
        }

        if ("true".equalsIgnoreCase(deal.isExclusive)) {
            activityTag.setVisibility(View.VISIBLE);
            // The tag text follows the China news preference.
            activityTag.setText(AppPrefs.isChinaNewsEnabled() ? "独家" : "Exclusive");
            activityTag.setBackgroundResource(R.drawable.icon_exclusive);

        } else {

            activityTag.setText("");
            activityTag.setVisibility(View.GONE);
        }
        titleView.setText(deal.title);

        // titleEx wins. Otherwise it shows the price followed by the list price in parentheses:
        // price 10 and list price 20 give 10(20).
        if (!TextUtils.isEmpty(deal.titleEx)) {
            highlightView.setText(deal.titleEx);
        } else {
            String priceStr = deal.price;
            if (!TextUtils.isEmpty(deal.listPrice)) {
                priceStr = deal.price + ("(") + deal.listPrice + ")";
            }

            highlightView.setText(priceStr);
        }

        //qrcode
        showQrCode(deal);

//content
        if (deal.collection != null && deal.collection.getContent() != null) {

            //最多显示3个content
            if (deal.collection.getContent().size() > 3) {
                // Only the first three entries are kept; each one becomes zero, one or two
                // adapters in buildContentAdapters.
                ArrayList<DealCollection.CollectionContent> contentlist = new ArrayList<>();
                contentlist.add(deal.collection.getContent().get(0));
                contentlist.add(deal.collection.getContent().get(1));
                contentlist.add(deal.collection.getContent().get(2));
                buildContentAdapters(contentlist, deal.dealId);
            } else {
                buildContentAdapters(deal.collection.getContent(), deal.dealId);
            }

            recyclerView.setVisibility(View.VISIBLE);
        }

//description webview
        loadHtmlDesc(deal.desc, descWebView);
        // Set only after every section is built; notifyDataSetChanged makes the list lay out with
        // them.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * Runs one second after the page loads. It draws the parts, then finishes through the base
     * onPendingChanged if the count already reached zero during loading.
     */
    private void tryFinish() {
        captureParts();
        if (pendingFinish) {
            super.onPendingChanged(0);
        }
    }

    private void captureParts() {
        // Space left on one screen below the header. For example, with a 2000px screen, a 550px
        // image, pad130 at 390px and 100px each for title and highlight, 860px remain; without a
        // banner pad48 is also taken off.
        int available = App.screenHeight - newsImage.getMeasuredHeight()
                - context.getResources().getDimensionPixelOffset(R.dimen.pad130)
                - titleView.getMeasuredHeight()
                - highlightView.getMeasuredHeight();
        if (!hasBanner) {
            available -= context.getResources().getDimensionPixelOffset(R.dimen.pad48);
        }
        // No room below the header, so both live views are hidden and nothing is drawn.
        if (available <= 0) {
            recyclerView.setVisibility(View.GONE);
            descWebView.setVisibility(View.GONE);
            return;
        }
        Bitmap bitmap = null;
        Bitmap webBitmap = null;
        // With no description only the list is drawn, cut to the smaller of the free space and the
        // list's measured height.
        if (TextUtils.isEmpty(desc)) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                if (available > recyclerView.getMeasuredHeight()) {
                    available = recyclerView.getMeasuredHeight();
                }
                if (available > 0) {
                    // RGB_565 has no alpha and uses half the memory of ARGB_8888.
                    bitmap = Bitmap.createBitmap(App.screenWidth, available, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    recyclerView.draw(canvas);
                }
            }

            if (bitmap != null) {
                webImageView.setVisibility(View.VISIBLE);
                webImageView.setImageBitmap(bitmap);
            }

        } else {
            int listHeight = 0;
            // The WebView gets its full height when it is measured and fits, and the rest goes to
            // the list. With 860px free and a 500px WebView, that gives a 500px web image and a
            // 360px list image. If the WebView is taller or unmeasured, it gets all 860px and the
            // list is left out.
            if (available > descWebView.getMeasuredHeight() && descWebView.getMeasuredHeight() > 0) {
                listHeight = available - descWebView.getMeasuredHeight();
                available = descWebView.getMeasuredHeight();
            }
            if (available > 0) {

                webBitmap = Bitmap.createBitmap(App.screenWidth, available, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(webBitmap);
                descWebView.draw(canvas);
            }

            if (listHeight > 0) {
                bitmap = Bitmap.createBitmap(App.screenWidth, listHeight, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                recyclerView.draw(canvas);


                // mergeBitmaps recycles both inputs, so only the merged bitmap is used from here
                // on.
                Bitmap merged = mergeBitmaps(webBitmap, bitmap, App.screenWidth);
                if (merged != null) {
                    webImageView.setVisibility(View.VISIBLE);
                    webImageView.setImageBitmap(merged);
                }
            } else {
                if (webBitmap != null) {
                    webImageView.setVisibility(View.VISIBLE);
                    webImageView.setImageBitmap(webBitmap);
                }
            }
        }

        // The live views are hidden so the ImageView snapshot stands in for them in the final
        // layout.
        recyclerView.setVisibility(View.GONE);
        descWebView.setVisibility(View.GONE);
    }

    /**
     * Stacks the first bitmap above the second in a new ARGB_8888 bitmap as tall as both. It
     * returns null if either is missing and recycles both inputs.
     */
    private Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2, int width) {
        if (bitmap1 == null || bitmap2 == null) {
            return null;
        }
        int height = bitmap1.getHeight() + bitmap2.getHeight();
        Bitmap retBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(retBitmap);
        canvas.drawBitmap(bitmap1, 0f, 0f, null);

        canvas.drawBitmap(bitmap2, 0f, bitmap1.getHeight(), null);

        bitmap1.recycle();
        bitmap2.recycle();
        return retBitmap;
    }

    private void loadHtmlDesc(String html, WebView webView) {
        // Stored before the null checks so captureParts still knows whether a description exists.
        desc = html;
        if (webView == null || context == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The page is the begin-head resource, then headHtml or, when that is empty, the preloaded
        // CSS, then the description, then the closing resource.
        stringBuilder.append(context.getString(R.string.html_deal_local_begin_head));
        {
            if (!TextUtils.isEmpty(headHtml)) {
                stringBuilder.append(headHtml);
            } else {
                stringBuilder.append(PreloadWebView.INSTANCE.getCss());
            }

            if (html != null) {
                stringBuilder.append(html);
            }

            stringBuilder.append(context.getString(R.string.html_deal_local_end));
        }


        // WRAP_CONTENT lets the WebView's measured height follow the page, which captureParts uses
        // to split the free space.
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Loaded as data with no base URL; the clients set in setupWebView turn the resulting page
        // events into the finish.
        webView.loadDataWithBaseURL(null, stringBuilder.toString(), "text/html", "utf-8", null);

    }

    private void showQrCode(Deal item) {
        // The QR code encodes the share link built with prefix deal.
        String linkUrl = buildShareUrl(item.referUrl, "deal", item.dealId);
        if (!TextUtils.isEmpty(linkUrl)) {
            int w = qrCodeView.getMeasuredWidth();
            int h = qrCodeView.getMeasuredHeight();
            // Before layout the view has no size, so a 100dp square is used: at density 3 that is
            // 300px.
            if (w == 0 || h == 0) {
                w = h = Math.round(App.density * 100);
            }

            Bitmap qiCodeImage = QrCodeBitmapFactory.createQrCodeBitmap(linkUrl, w, h, Color.WHITE, true);
            if (qiCodeImage == null) {
                // A missing QR bitmap reports failure through fail, but binding goes on.
                fail("failed to get qiCodeImage for:" + linkUrl);
            } else {
                qrCodeView.setImageBitmap(qiCodeImage);
            }
        }
    }


    /**
     * Turns content entries into section adapters in order, skipping null, unknown or empty
     * entries. The latest category description is passed to the deal, guide, tag and bottom
     * adapters that follow it: for category A, deal, category B, guide, the deals get A and the
     * guides get B.
     */
    private void buildContentAdapters(ArrayList<DealCollection.CollectionContent> list, String dealId) {

        String category = "";

        for (DealCollection.CollectionContent content : list) {

            if (content == null) {
                continue;
            }

            if (TextUtils.equals(content.getType(), "text")
                    && !TextUtils.isEmpty(content.getDescription())) {

                LinearLayoutHelper tempOption = new LinearLayoutHelper();

                TextAdapter adapter = new TextAdapter(context, tempOption, false);
                adapter.setText(content.getDescription());

                adapters.add(adapter);

            } else if (TextUtils.equals(content.getType(), "category")
                    && !TextUtils.isEmpty(content.getDescription())) {

                category = content.getDescription();

                LinearLayoutHelper tempOption = new LinearLayoutHelper();
                CollectionTitleAdapter adapter = new CollectionTitleAdapter(context, tempOption);
                adapter.setTitle(content.getDescription());

                adapters.add(adapter);

            } else if (TextUtils.equals(content.getType(), "deal")
                    && content.getDealList() != null && content.getDealList().size() > 0) {

                LinearLayoutHelper tempOption = new LinearLayoutHelper();
                CollectionDealsAdapter adapter = new CollectionDealsAdapter(context, dealId, false, category, tempOption);
                adapter.setDeals(content.getDealList());

                adapter.setShowMore(false);
                adapters.add(adapter);

            } else if (TextUtils.equals(content.getType(), "guide")
                    && content.getGuides() != null && content.getGuides().size() > 0) {
                // Guides use a two-column grid with 6dp margins and 1dp gaps on a white
                // background.
                GridLayoutHelper options = new GridLayoutHelper(2);
                options.setAutoExpand(false);
                options.setMargin(DensityUtils.dp2px(context, 6), DensityUtils.dp2px(context, 6), DensityUtils.dp2px(context, 6), DensityUtils.dp2px(context, 6));
                options.setHGap(DensityUtils.dp2px(context, 1));
                options.setVGap(DensityUtils.dp2px(context, 1));
                options.setBgColor(context.getResources().getColor(R.color.white));
                CollectionGuidesAdapter adapter = new CollectionGuidesAdapter(context, category, options);
                adapter.setGuides(content.getGuides());

                adapters.add(adapter);
            } else if (TextUtils.equals(content.getType(), "tag")
                    && content.getPosts() != null && content.getPosts().size() > 0) {
                BaseLayoutHelper options = new LinearLayoutHelper();
                options.setBgColor(context.getResources().getColor(R.color.white));

                CollectionPribeNexAdapter adapter = new CollectionPribeNexAdapter(context, category, options);
                adapter.setPosts(content.getPosts());

                adapters.add(adapter);
            } else if (TextUtils.equals(content.getType(), "bottom")
                    && content.getBottomDeals() != null && content.getBottomDeals().size() > 0) {
                //header
                LinearLayoutHelper options1 = new LinearLayoutHelper();
                // The bottom entry adds a fixed title header and then a second deals adapter built
                // with the true flag.
                CollectionTitleAdapter adapter1 = new CollectionTitleAdapter(context, options1, true, false);
                adapter1.setTitle("已过期");
                adapters.add(adapter1);

                //deals
                LinearLayoutHelper options2 = new LinearLayoutHelper();
                CollectionDealsAdapter adapter2 = new CollectionDealsAdapter(context, dealId, true, category, options2);
                adapter2.setDeals(content.getBottomDeals());

                adapters.add(adapter2);
            }
        }


    }


    @Override
    protected List<ImageItem> buildItems(Deal deal) {
        // Called by the base after bindViews, so newsImage is already found. The first banner
        // image wins, sized to the screen width by 0.51 of it; otherwise the deal image is
        // requested 640 wide.
        List<ImageItem> items = new ArrayList<>();

        if (deal != null) {
            String url = null;
            ArrayList<DealCollection.CollectionBanner> bannerList = deal.collection != null ? deal.collection.getBannerList() : null;

            if (bannerList != null && bannerList.size() > 0 && !TextUtils.isEmpty(bannerList.get(0).imageUrl)) {
                String imgUrl = bannerList.get(0).imageUrl;
                url = ImageUrlUtils.buildSizedUrl(imgUrl, App.screenWidth, (int) (App.screenWidth * 0.51f), 1);

            } else if (!TextUtils.isEmpty(deal.imgUrl)) {
                url = ImageUrlUtils.buildWidthUrl(deal.imgUrl, 640, 3);
            }
            // The image is also loaded straight away with the big placeholder; the item below
            // makes the base load it again with its counting listener.
            ImageLoader.load(context, R.drawable.deal_placeholder_big, newsImage, url);
            // One item is added even when url is null, so any non-null deal gives a pending count
            // of at least one.
            items.add(new ImageItem(url, newsImage));
        }

        return items;
    }

    @Override
    public View getCaptureView() {
        return newsImage;
    }

    protected void setupWebView() {
        descWebView = (DmWebView) contentView.findViewById(R.id.deal_collection_description);
        descWebView.setVisibility(View.VISIBLE);
        webImageView = (ImageView) contentView.findViewById(R.id.img_web);

        WebView webView = descWebView;
        WebSettings webSettings = webView.getSettings();
        // Network images stay enabled so remote images in the description can show before the
        // snapshot.
        webSettings.setBlockNetworkImage(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebChromeClient(new WebChromeClient() {

            private void finish() {
                tryFinish();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 is one of the two signals that the page is loaded; tryFinish runs
                // one second later on the main looper.
                if (!pageLoaded) {
                    if (newProgress == 100) {
                        pageLoaded = true;
                        ready = true;

                        handler.postDelayed(() -> finish(), 1000);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            private void finish() {
                tryFinish();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Counts only if onPageStarted ran and no navigation was intercepted since then.
                if (!pageLoaded && loadState == 1) {
                    pageLoaded = true;
                    ready = true;
                    handler.postDelayed(() -> finish(), 1000);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadState = 1;

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Marks a navigation so onPageFinished no longer schedules the finish; returning
                // false lets the WebView load it.
                loadState = 2;
                return false;

            }
        });
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    public void setHeadHtml(String headHtml) {
        this.headHtml = headHtml;
    }

    /**
     * Finds the views, prepares the WebView and list, then fills them; this must come before
     * buildItems, which uses newsImage.
     */
    @Override
    protected void bindViews(Deal deal) {
        newsImage = (ImageView) contentView.findViewById(R.id.news_img);
        activityTag = (TextView) contentView.findViewById(R.id.item_activity_tag);
        titleView = (TextView) contentView.findViewById(R.id.deal_title);
        highlightView = (TextView) contentView.findViewById(R.id.deal_highlight);
        updateTimeView = (TextView) contentView.findViewById(R.id.deal_update_time);
        updateTimeView.setVisibility(View.GONE);
        qrCodeView = (ImageView) contentView.findViewById(com.yalantis.ucrop.R.id.image);

        setupWebView();

        //recyclerview
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);

        delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);


        bindData(deal);
    }

    @Override
    protected void onPendingChanged(int pendingCount) {
        if (ready) {
            captureParts();
            super.onPendingChanged(pendingCount);
        } else if (pendingCount == 0) {
            pendingFinish = true;
        }

    }
}
