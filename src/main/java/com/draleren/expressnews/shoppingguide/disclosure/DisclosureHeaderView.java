/*
 * Builds and fills the header of the disclosure list: a banner carousel, a horizontal strip of
 * disclosure items, an award and ranking area with an optional HTML reward view and stacked
 * avatars, and a sticky tab bar of subareas. createHeaderView inflates the layout and looks up
 * every view field, so it must run before setBanners, setProducts, bindAwardInfo and setSubareas,
 * which all use those fields. Clicks on banners, items, award areas and tabs are routed to deep
 * links, activities or the registered CategoryClickListener. The items field is shared by the
 * adapter and the click handler, so a click position always refers to the list last passed to
 * setProducts.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import touch.AwardGroupList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.deeplink.DeepLinkRouter;
import analytics.EventLogger;
import com.mb.library.ui.slideback.SlideBackCompatibleRecyclerView;
import com.mb.library.utils.TabTitleFactory;
import com.draleren.expressnews.banner.BannerAdapterView;

import com.mb.library.utils.DensityUtils;
import image.ImageLoader;
import image.ImageUrlUtils;
import callback.ResponseCallback;

import feed.BannerItem;

import model.AwardInfo;
import disclosure.DisclosureItem;
import model.RankingEntry;
import model.SubareaModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import uk.co.com.belvonor.android.R;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
public class DisclosureHeaderView implements ResponseCallback {

    private Activity activity;

    private View headerView;

    private BannerAdapterView bannerView;
    /**
     * Starts empty so the adapter built in createHeaderView has a list before any products arrive.
     */
    private ArrayList<DisclosureItem> items = new ArrayList<>();
    private DisclosureRecyclerAdapter adapter;
    private RelativeLayout subjectView;
    private TextView subjectTitle;
    private TextView subjectSubtitle;
    private SlideBackCompatibleRecyclerView productsRecycler;
    private LinearLayoutManager layoutManager;
    /**
     * Only applied inside createHeaderView, so setSlideBackListener has to be called before that
     * method to have any effect.
     */
    private AwardGroupList slideBackListener;
    private LayoutInflater inflater;

    private View awardInfoLayout;
    private ViewGroup awardLayout;
    private LinearLayout awardWebLayout;
    private View rankLayout;
    private TextView rankingText;

    private LinearLayout stickyTabView;

    private LinearLayout categoriesView;
    private TextView categoriesText;

    /**
     * Receives the index of a tapped subarea tab; it stays null until setCategoryListener is
     * called, and taps are ignored while it is null.
     */
    CategoryClickListener categoryListener;

    /**
     * Created by setSubareas, so getIndicatorHelper returns null until subareas have been set.
     */
    private FragmentContainerHelper indicatorHelper;
    private MagicIndicator magicIndicator;

    DisclosureHeaderView(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Prepares each reward WebView that bindAwardInfo creates: images load, plugins and mixed
     * content are allowed, and file URLs may not reach other files or origins.
     */
    private void setupWebView(WebView web) {
        WebSettings settings = web.getSettings();
        settings.setBlockNetworkImage(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        web.setWebChromeClient(new WebChromeClient());
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * Logs a deal lead-in click only for deal links, then routes every BannerItem through the
     * deep-link router. For example, a scheme whose host is "deal", whose path is "/show" or
     * "/show/" and which has id=42 logs deal 42. A banner at index 0 is reported with rip_position
     * "1", because the position is passed one-based.
     */
    private void onBannerClick(int position, Object bannerItem) {
        if (bannerItem instanceof BannerItem) {
            BannerItem banner = (BannerItem)bannerItem;
            Uri uri = null;
            if (banner.scheme != null && !TextUtils.isEmpty(banner.scheme.scheme)) {
                uri = Uri.parse(banner.scheme.scheme);
            }
            if (uri != null && "deal".equals(uri.getHost())) {
                Pattern pattern = Pattern.compile("/show/?");
                if (pattern.matcher(uri.getPath()).matches()) {
                    String dealId = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(dealId)) {
                        new EventLogger(activity).logDealLeadinClick(dealId, "home_banner", "");
                    }
                }
            }

            Bundle args = new Bundle();
            args.putString("rip", "home_banner");
            args.putString("rip_position", String.valueOf(position + 1));
            DeepLinkRouter.routeRequestWithBundle(activity, banner.scheme, args);
        }
    }

    /**
     * The order of the branches matters, because the states overlap. A "pass" or "reviewed" item
     * of type "post" with a real resId opens the post detail. A "block" or "nonreviewed" item
     * opens the browse screen for a result with request code 30000. An "index" item that is
     * "published" is logged and opened as a deal. Anything that is still "index", "pass",
     * "reviewed" or "user", such as a "pass" item of another type, opens the disclosure detail.
     * Other states do nothing.
     */
    private void onCategoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        DisclosureItem item = items.get(position);
        if (("pass".equals(item.disclosureState) || "reviewed".equals(item.disclosureState)) && "post".equals(item.type)
                && !TextUtils.isEmpty(item.resId) && !"0".equals(item.resId)) {
            DeepLinkRouter.openPribeNexDetailById(activity, item.resId);
        } else if ("block".equals(item.disclosureState) || "nonreviewed".equals(item.disclosureState)) {
            Intent intent = new Intent(activity, BrowseDisclosureActivity.class);
            intent.putExtra("id", item.dealId);
            activity.startActivityForResult(intent, 30000);
        } else if ("index".equals(item.disclosureState) && "published".equals(item.cnState)) {
            new EventLogger(activity).logDealLeadinClick(item.dealId, "disclosure_home", "");
            DeepLinkRouter.openDealById(activity, item.dealId, null);
        } else if ("index".equals(item.disclosureState) || "pass".equals(item.disclosureState) || "reviewed".equals(item.disclosureState) || "user".equals(item.disclosureState)) {
            DeepLinkRouter.openDisclosureDetail(activity, item.dealId);
        }
    }

    /**
     * All three award, rank and reward handlers open the same ranking screen.
     */
    private void onAwardClick(View view) {
        Intent intent = new Intent(activity, DisclosureRankActivity.class);
        activity.startActivity(intent);
    }

    private void onRankClick(View view) {
        Intent intent = new Intent(activity, DisclosureRankActivity.class);
        activity.startActivity(intent);
    }

    private void onRewardClick(View view) {
        Intent intent = new Intent(activity, DisclosureRankActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Fires the view's click listener on each finger-up, and returns false so the WebView still
     * receives and handles the whole touch sequence.
     */
    private static boolean consumeTouchClick(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return false;
    }

    @Override
    public void onHeaderShown(Object from) {
    }

    /**
     * Inflates the header without a parent, wires every child view and listener, and returns the
     * root for the caller to attach. The rank row starts hidden until bindAwardInfo decides
     * whether rankings exist.
     */
    public View createHeaderView() {
        LinearLayout bannerLayout;
        headerView = inflater.inflate(R.layout.disclosure_main_header_layout, null);
        bannerLayout = (LinearLayout)headerView.findViewById(R.id.banner_layout);

        bannerView = new BannerAdapterView(activity, bannerLayout);
        bannerView.setAutoScroll(false);
        // The banner container is cleared so it holds only the carousel's own view.
        bannerLayout.removeAllViews();
        bannerLayout.addView(bannerView.getView());
        bannerView.setOnItemClickListener(this::onBannerClick);

        subjectView = (RelativeLayout)headerView.findViewById(R.id.subject_main_view);
        subjectTitle = (TextView)headerView.findViewById(R.id.subject_title);
        subjectSubtitle = (TextView)headerView.findViewById(R.id.subject_subtitle);
        productsRecycler = (SlideBackCompatibleRecyclerView)headerView.findViewById(R.id.subject_products);
        // Asks the parents not to intercept touches, so horizontal swipes in the product strip are
        // not taken over by the enclosing list.
        productsRecycler.requestDisallowInterceptTouchEvent(true);
        if (slideBackListener != null) {
            productsRecycler.setSlideBackCompatibleViewTouchListener(slideBackListener);
        }
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productsRecycler.setLayoutManager(layoutManager);
        // The adapter shares the current items list; setProducts later replaces both the field and
        // the adapter data together.
        adapter = new DisclosureRecyclerAdapter(activity, items);
        adapter.setDisplayType(1);
        adapter.setOnItemClickListener(this::onCategoryItemClick);
        productsRecycler.setAdapter(adapter);
        productsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        categoriesView = (LinearLayout)headerView.findViewById(R.id.disclosure_categories_view);
        categoriesText = (TextView)headerView.findViewById(R.id.disclosure_categories);

        stickyTabView = (LinearLayout)headerView.findViewById(R.id.sticky_tab_view);

        // magic indicator
        magicIndicator = (MagicIndicator)headerView.findViewById(R.id.magic_indicator);

        awardInfoLayout = headerView.findViewById(R.id.award_ranking_info_layout);
        awardLayout = (ViewGroup)headerView.findViewById(R.id.award_layout);
        awardWebLayout = (LinearLayout)headerView.findViewById(R.id.webview_award_layout);
        rankLayout = headerView.findViewById(R.id.rank_layout);
        rankingText = (TextView)headerView.findViewById(R.id.txt_ranking);
        awardLayout.setOnClickListener(this::onAwardClick);
        rankLayout.setOnClickListener(this::onRankClick);
        // The ranking-links label and the daily-subject label each get a left-side icon.
        Drawable drawable = activity.getResources().getDrawable(R.drawable.disclosure_award_rank);
        TextView linksText = (TextView)headerView.findViewById(R.id.txt_gridview_links);
        linksText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        TextView txtInfo = (TextView)headerView.findViewById(R.id.subject_info);
        drawable = activity.getResources().getDrawable(R.drawable.disclosure_daily);
        txtInfo.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        rankLayout.setVisibility(View.GONE);


        return headerView;
    }

    @Override
    public void onCategoriesUpdated(final Object categories, Object from) {
    }

    @Override
    public void onSubareasUpdated(final Object subareas, Object from) {
    }

    @Override
    public void onStatusUpdated(Object share, Object share2) {
    }

    /**
     * The rankings argument is not read here. A null banner list becomes an empty copy, so the
     * carousel is always given a non-null list.
     */
    public void setBanners(List<BannerItem> list, List<RankingEntry> rankings) {
        ArrayList<BannerItem> banners = new ArrayList<>();
        if (list != null) {
            banners.addAll(list);
        }
        bannerView.setData(banners);
    }

    /**
     * Shows the product strip only when there is at least one product and the header has been
     * created; otherwise the whole subject block is hidden. The items field is swapped before the
     * adapter is refreshed, so click positions match the new data. If the last visible position is
     * beyond 2 (for example 3), the strip scrolls back to the start; with 0 to 2 items visible it
     * stays put.
     */
    public void setProducts(ArrayList<DisclosureItem> products) {
        if (products != null && products.size() > 0 && adapter != null) {
            subjectView.setVisibility(View.VISIBLE);
            try {
                items = products;
                adapter.setData(products);
                adapter.setSelectedPosition(-1);
                adapter.setDisplayType(1);
                adapter.notifyDataSetChanged();
                int totalItemCount = layoutManager.findLastVisibleItemPosition();
                if (totalItemCount > 2) {
                    productsRecycler.smoothScrollToPosition(0);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            subjectView.setVisibility(View.GONE);
        }
    }

    public interface CategoryClickListener {
        void onCategoryClick(int position);
    }

    public void setCategoryListener(final CategoryClickListener listener) {
        categoryListener = listener;
    }

    /**
     * Rebuilds the award area from scratch on each call; awardInfo must not be null, because its
     * reward view is read directly. Visibility follows two inputs. A non-empty reward HTML shows
     * the award layout and hides the plain ranking text; rankings show the rank row. The outer
     * block is hidden only when both inputs are empty.
     */
    public void bindAwardInfo(AwardInfo awardInfo, List<RankingEntry> rankings) {
        if (awardWebLayout != null) {
            // The old WebView is removed and destroyed before a new one is added, so repeated
            // binds do not stack web views or keep old ones alive.
            if (awardWebLayout.getChildCount() > 0) {
                View oldView = awardWebLayout.getChildAt(0);
                awardWebLayout.removeAllViews();
                if (oldView instanceof WebView) {
                    ((WebView)oldView).destroy();
                }
            }
            if (!TextUtils.isEmpty(awardInfo.getRewardView())) {
                awardWebLayout.setVisibility(View.VISIBLE);
                WebView webView = new WebView(activity);
                setupWebView(webView);
                // The HTML is loaded from a string with no base URL, as UTF-8 text/html.
                webView.loadDataWithBaseURL(null, awardInfo.getRewardView(), "text/html", "utf-8", null);
                awardWebLayout.addView(webView);
                webView.setOnClickListener(this::onRewardClick);
                webView.setOnTouchListener(DisclosureHeaderView::consumeTouchClick);
            } else {
                awardWebLayout.setVisibility(View.GONE);
            }
        }

        if (awardLayout != null) {
            awardLayout.setVisibility(!TextUtils.isEmpty(awardInfo.getRewardView()) ? View.VISIBLE : View.GONE);
        }
        int rankingCount = rankings != null ? rankings.size() : 0;
        if (rankLayout != null) {
            rankLayout.setVisibility(rankingCount > 0 ? View.VISIBLE : View.GONE);
        }
        rankingText.setVisibility(!TextUtils.isEmpty(awardInfo.getRewardView()) ? View.GONE : View.VISIBLE);
        if (awardInfoLayout != null) {
            awardInfoLayout.setVisibility((TextUtils.isEmpty(awardInfo.getRewardView()) && rankingCount <= 0) ? View.GONE : View.VISIBLE);
        }

        // This local view is the avatar container, not the rank row field of the same name; it is
        // emptied so repeated binds do not add duplicate avatars.
        RelativeLayout rankLayout = (RelativeLayout)headerView.findViewById(R.id.rank_avatars_layout);
        if (rankLayout.getChildCount() > 0) {
            rankLayout.removeAllViews();
        }

        if (rankingCount > 0) {
            // Shows at most five avatars, each 34dp square, overlapping its right-hand neighbour
            // by 13dp.
            int size = Math.min(5, rankingCount);
            int itemSize = DensityUtils.dp2px(34);
            int margin = DensityUtils.dp2px(13);

            int startIndex = size - 1;
            float totalWidth = 0;
            // Views are added from the highest index down, so the first one is right-aligned and
            // each later one sits left of the view whose id is one higher. With 3 rankings, the
            // width is 34 + 2 × (34 − 13) = 76dp, converted to pixels.
            for (int i = startIndex; i >= 0; i--) {
                View itemLayout = LayoutInflater.from(activity).inflate(R.layout.ranking_item, null);
                itemLayout.setId(i);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemSize, itemSize);
                if (i == startIndex) {
                    totalWidth += itemSize;
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    totalWidth += itemSize - margin;
                    lp.rightMargin = -margin;
                    lp.addRule(RelativeLayout.LEFT_OF, i + 1);
                }
                rankLayout.addView(itemLayout, lp);
            }

            // The container width is set to the computed total, so the overlapping stack takes
            // exactly its own width.
            ViewGroup.LayoutParams lp = rankLayout.getLayoutParams();
            if (lp != null) {
                lp.width = (int)totalWidth;
                rankLayout.setLayoutParams(lp);
            }

            // Child i has id startIndex − i and receives rankings.get(startIndex − i), so each
            // avatar view with id k shows ranking k and the first ranking ends up leftmost. A
            // missing ranking or user falls back to the default avatar with no star.
            for (int i = 0; i < size; i++) {
                RankingEntry ranking = rankings.get(startIndex - i);
                View itemLayout = rankLayout.getChildAt(i);
                ImageView imageView = (ImageView)itemLayout.findViewById(R.id.image_item_avatar);
                ImageView starIcon = (ImageView)itemLayout.findViewById(R.id.item_icon_star);
                if (ranking == null || ranking.user == null) {
                    imageView.setImageResource(R.drawable.account_avatar);
                    starIcon.setVisibility(View.GONE);
                } else {
                    starIcon.setVisibility("star".equals(ranking.type) ? View.VISIBLE : View.GONE);
                    String avatarUrl = ImageUrlUtils.getResizedUrl(ranking.user.getAvatar(), 240, 1);
                    ImageLoader.loadAvatar(activity, R.drawable.account_avatar, imageView, avatarUrl);
                }
            }
        }

        TextView textView = (TextView)headerView.findViewById(R.id.txt_topics_all);
        // The summary line is formatted from both counts only when both are positive; otherwise a
        // fixed link text is shown.
        if (awardInfo.getRewardCount() > 0 && awardInfo.getCardCount() > 0) {
            textView.setText(String.format("本周已有%s人 共获得$%s礼卡", awardInfo.getRewardCount(), awardInfo.getCardCount()));
        } else {
            textView.setText("查看完整榜单");
        }
    }

    public void setSlideBackListener(AwardGroupList listener) {
        slideBackListener = listener;
    }

    public LinearLayout getCategoriesView() {
        return categoriesView;
    }

    public TextView getCategoriesText() {
        return categoriesText;
    }

    public FragmentContainerHelper getIndicatorHelper() {
        return indicatorHelper;
    }

    public LinearLayout getStickyTabView() {
        return stickyTabView;
    }

    /**
     * Shows the sticky tab bar and builds one tab per subarea, titled with its name. A new
     * indicator helper is attached on every call, and a tap on tab i is forwarded as index i to
     * the category listener, if one is set.
     */
    public void setSubareas(@NonNull ArrayList<SubareaModel> subareas) {
        stickyTabView.setVisibility(View.VISIBLE);
        indicatorHelper = new FragmentContainerHelper();
        indicatorHelper.attachMagicIndicator(magicIndicator);
        List<String> titles = new ArrayList<>();
        for (SubareaModel subarea : subareas) {
            titles.add(subarea.subareaName);
        }

        final CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from the same list the titles were built from, so every index
                // passed to getTitleView has a title.
                return subareas.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return TabTitleFactory.getDefaultIndicator(context, titles, 0, 0, false);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return TabTitleFactory.getDefaultSubTitleView(context, titles.get(index), DensityUtils.dp2px(25), v -> onTitleClick(index, v));
            }

            private void onTitleClick(int index, View view) {
                if (categoryListener != null) {
                    categoryListener.onCategoryClick(index);
                }
            }
        });
        navigator.setLeftPadding(DensityUtils.dp2px(2.5f));

        magicIndicator.setNavigator(navigator);

        LinearLayout titleContainer = navigator.getTitleContainer();
        // Only a divider before the first title is requested.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING);
    }
}
