/*
 * Fills a horizontal product strip from a post's product list, rebuilding its adapter on each
 * setPribeNex call and feeding the same product list to an optional impression group. Taps on a
 * product go through the adapter's tracker callback into trackProductBuy, which logs a buy event
 * in narrow cases and an exposure click every time. The all button opens a pager screen for the
 * post. setListener has to come before createView for the impression group to attach to the list.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.product.SimpleProduct;

import java.util.ArrayList;
import java.util.HashMap;

import app.deal.impression.ProductImpressionGroup;

import login.LoginChecker;

import uk.co.com.belvonor.android.R;

import analytics.EventLogger;

import x7.OnPositionListener;

/**
 * Horizontal strip of products related to a post. The "all" button appears only for more than
 * three products, and taps log buy and exposure events. createView must run before setPribeNex.
 */
public class BuyLinksSection implements OnPositionListener {
    private Activity activity;
    private Context context;
    private View rootView;
    private LayoutInflater inflater;
    private RecyclerView recyclerView = null;
    /**
     * One list instance serves the section's lifetime: refreshLinks clears and refills it, and
     * both the adapter and the impression group receive this same object.
     */
    private ArrayList<SimpleProduct> products = new ArrayList<>();
    private PribeNex pribeNex;
    private View linksContainer;
    private String pageSource;
    private String pageTag;
    private View allSkuView;
    private ProductImpressionGroup listener;


    public BuyLinksSection(Activity activity, String pageSource, String pageTag) {
        this.activity = activity;
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.pageSource = pageSource;
        this.pageTag = pageTag;
    }

    /**
     * Called from trackProductBuy with a 1-based position. The product id and the type name both
     * depend on whether the product type is "2".
     */
    private void trackProductExpose(SimpleProduct product, int position) {
        EventLogger logger = new EventLogger(activity);
        HashMap<String, Object> elementData = new HashMap<String, Object>();
        elementData.put("id", productId(product));
        elementData.put("page", "post_detail");
        elementData.put("module", "post_goods");
        elementData.put("type", productTypeName(product.getType()));
        elementData.put("position", position);

        HashMap<String, Object> extData = new HashMap<>();
        extData.put("position_type", "h");
        logger.logEventClick(elementData, extData);
    }


    /**
     * Type "2" uses the product id; every other type, including null, uses the sp id.
     */
    private String productId(SimpleProduct product) {
        return "2".equals(product.getType()) ? product.getId() : product.getSpId();
    }

    private String productTypeName(String type) {
        return "2".equals(type) ? "deal" : "sp";
    }

    /**
     * Returns a new post carrying only the id, author and analytics info, or null for null input;
     * all other fields stay unset.
     */
    private PribeNex copyShow(PribeNex show) {
        PribeNex target;
        if (show != null) {
            target = new PribeNex();
            target.setId(show.getId());
            target.setAuthor(show.getAuthor());
            target.setGoogleAnalyticsInfo(show.getGoogleAnalyticsInfo());
            return target;
        }
        return null;
    }

    private void onAllSkuClick(View view) {
        if (pribeNex != null) {
            GaTracker.instance.trackEvent("UIAction", "PribeNex-PostDetails-ProductAll");

            Intent intent = new Intent(context, BuyGoodsPagerActivity.class);
            intent.putExtra("key_single_product_pribenex_id", pribeNex.getId());
            PribeNex copyPribeNex = copyShow(pribeNex);
            if (copyPribeNex != null) {
                intent.putExtra("key.pribenex.item", copyPribeNex);
            }
            // A post mention gives two tabs, so the all tab is shown; otherwise there is one tab
            // and it is hidden.
            int tabNum = pribeNex.isPostMention()? 2 : 1;
            boolean isShowAllTab = tabNum > 1;
            intent.putExtra("key_show_all_tab", isShowAllTab);
            intent.putExtra("key_select_page", "page_sp_list");
            context.startActivity(intent);
        }
    }

    /**
     * position is the adapter index into products. Only a type "4" product with a logged-in user
     * logs a buy event, whose form depends on the app package name. The exposure click is logged
     * for every tap. Any Exception, such as an index outside the list, is printed and swallowed so
     * tracking errors do not propagate.
     */
    private void trackProductBuy(int position) {
        try {
            SimpleProduct p = products.get(position);
            if ("4".equals(p.getType()) && LoginChecker.isLoggedIn()) {

                String appPackageName = App.getInstance().getPackageName();
                if ("com.belvonor.android".equals(appPackageName)) {
                    GaTracker.instance.trackEventWithLabel("dm-sp-click", "click-dm-ugcpicdetail-relatedsp-spdetail",
                            EventLabelBuilder.build("ugcpicdetail"));
                } else {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.content = "ugc";
                    event.postId = pribeNex.getId();
                    // Product and author values are joined as "id-name" strings; for example, id
                    // 42 with title Mug gives "42-Mug".
                    event.product = p.getId() + "-" + p.getTitle();
                    event.storeName = p.getStoreName();
                    event.platform = "dm";
                    if (pribeNex.getAuthor() != null) {
                        event.author = pribeNex.getAuthor().getId() + "-" + pribeNex.getAuthor().getName();
                    }
                    if (pribeNex.getGoogleAnalyticsInfo() != null) {
                        if (!TextUtils.isEmpty(pribeNex.getGoogleAnalyticsInfo().getCategoryPath())) {
                            event.categoryPath = pribeNex.getGoogleAnalyticsInfo().getCategoryPath();
                        }
                    }
                    GaTracker.instance.trackEventWithDimensions("dm-ugcpic-buy", "buy-dm-ugcpicdetail-relateproduct",
                            EventLabelBuilder.build("ugcpicdetail"), event);
                }
            }
            // Shifts the 0-based adapter index to 1-based, so the first product logs position 1.
            trackProductExpose(p, position + 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshLinks() {
        ArrayList<SimpleProduct> sp = pribeNex != null ? pribeNex.getSp() : null;
        // Shows the strip only when the post exists and has at least one product. The all button
        // needs four or more, so three products hide it.
        if (pribeNex != null && sp != null && sp.size() > 0) {
            linksContainer.setVisibility(View.VISIBLE);
            //筛选超过三个才显示全部sku按钮
            allSkuView.setVisibility(sp.size() > 3 ? View.VISIBLE : View.GONE);

            products.clear();
            products.addAll(pribeNex.getSp());

            // A fresh adapter is built on every refresh, so the tracker callback set below belongs
            // to that adapter alone.
            BuyLinksAdapter adapter = new BuyLinksAdapter(context, pageSource, pageTag, pribeNex.getId());
            adapter.setData(products);
            adapter.setShowFooter(false);
            recyclerView.setAdapter(adapter);
            adapter.setTrackerListener((position) -> trackProductBuy(position));
            if (listener != null) {
                listener.getUgcSpImpression().setItems(products);
                listener.getUgcSpImpression().refresh();
            }
        } else {
            // With no products the impression group is cleared with null items, though products
            // keeps its last contents.
            linksContainer.setVisibility(View.GONE);
            if (listener != null) {
                listener.getUgcSpImpression().setItems(null);
                listener.getUgcSpImpression().refresh();
            }
        }

    }

    @Override
    public void onPosition(int i) {
    }

    public View createView() {
        // Inflated with a null parent, so the root element's XML layout attributes are not kept as
        // params.
        rootView = inflater.inflate(R.layout.mnoscroll_listview, null);
        TextView tvTitle = rootView.findViewById(R.id.txt_buy_links);
        tvTitle.setText("相关商品");
        linksContainer = rootView.findViewById(R.id.body_mnoscroll_listview_layout);

        recyclerView = rootView.findViewById(R.id.buy_listview);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first item gets 15dp on the left and later items 10dp. The last item, when
                // it is not also the first, gets 15dp on the right. Adding 0.5 before the int cast
                // rounds to nearest: at density 2.625, 15dp is 39.375 + 0.5, which becomes 39
                // pixels.
                int i = parent.getChildAdapterPosition(view);
                if (i != 0) {
                    outRect.left = (int) (10f * App.density + 0.5);
                    if (i == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = (int) (15f * App.density + 0.5);
                    }
                } else {
                    outRect.left = (int) (15f * App.density + 0.5);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        allSkuView = rootView.findViewById(R.id.all_relative_sku);
        allSkuView.setOnClickListener(this::onAllSkuClick);

        // Stays hidden until setPribeNex finds at least one product.
        linksContainer.setVisibility(View.GONE);

        // The impression group attaches only if setListener ran earlier; a listener set after this
        // call never attaches to the list.
        if (listener != null) {
            listener.getUgcSpImpression().attachToRecyclerView(recyclerView);
        }

        return rootView;
    }

    public void setPribeNex(PribeNex pribeNex) {
        this.pribeNex = pribeNex;
        refreshLinks();
    }

    /**
     * Read by createView and refreshLinks, so it affects attachment only when set before
     * createView.
     */
    public void setListener(ProductImpressionGroup listener) {
        this.listener = listener;
    }
}
