/*
 * Builds and fills the price area of a deal detail screen: a store-wide search row, a category
 * search row, a history-price row, a cloud of keyword tags and an entry to the keyword
 * subscription dialog. The constructor starts observing recommended subscription keywords for
 * dealId, which feed the dialog when they arrive, and inflates the views with these sections
 * hidden. setDeal and setTagList update the stored state and both end in refreshViews, which
 * rebuilds the tag cloud and shows or hides each section from the current deal and tagList. Taps
 * on tags and rows open a keyword search; the subscribe entry shows the dialog.
 */
package com.draleren.expressnews.dealdetail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.search.SearchNavigator;

import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.widget.SubscribeKeywordDialog;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.renvatec.api.subscription.ApiSubscripeDataManager;
import com.renvatec.model.category.DealCategory;
import com.renvatec.model.deal.Deal;
import com.renvatec.model.deal.StoreDeal;
import com.renvatec.model.others.Suggest;

import callback.ResponseCallback;

import disclosure.DisclosureItem;

import java.util.ArrayList;
import java.util.List;

import tag.TagItem;

import uk.co.com.belvonor.android.R;

import callback.RequestCallback;

import store.AffiliateModel;

public class PriceAreaHolder implements TagCloudLinkView.OnTagSelectListener<TagItem>, View.OnClickListener, ResponseCallback {

    private final FragmentActivity activity;
    private final LayoutInflater inflater;
    /**
     * Created once in initViews and handed out by getPriceAreaView for the host to place on
     * screen.
     */
    public  View priceAreaView;
    TextView itemNameText;

    private View allDealLayout;
    private TextView allDealText;
    private View allTypeDealLayout;
    private View divider;
    private LinearLayout historyPriceLayout;

    private Deal deal;
    private TextView allDealTypeText;

    private RelativeLayout cloudTipsLayout = null;

    private TagCloudLinkView tagCloudView = null;

    /**
     * Keywords behind the tag cloud; onTagSelected indexes into this list by position, so it must
     * be the list the current cloud was drawn from.
     */
    private List<String> tagList = null;


    private final ApiSubscripeDataManager subscriptionManager;

    View subscribeKeywordLayout;

    private final SubscribeKeywordDialog keywordDialog;


    /**
     * Deal id used only for the recommended-keyword request; fixed at construction.
     */
    private final String dealId;

    public PriceAreaHolder(FragmentActivity activity, Deal deal, String dealId) {
        this.activity = activity;

        inflater = LayoutInflater.from(activity);

        this.deal = deal;
        this.dealId = dealId;

        subscriptionManager = ApiServiceFactory.create(activity, ApiSubscripeDataManager.class);

        keywordDialog = new SubscribeKeywordDialog(activity, "dealDetail", activity);

        // Observed with the activity as owner, so results reach the dialog only while that
        // activity is alive; the callback touches keywordDialog only, which already exists at this
        // point.
        observeSuggestions();

        initViews();
    }

    /**
     * Builds one history-price row. An icon of 0 or less keeps the layout's default image. With
     * China news enabled, the text is a Chinese prefix, the name in black and a suffix; otherwise
     * an English prefix and the name in red. The coloured span runs from prefix.length() for the
     * name's length. For example, "History price from " is 19 characters, so the name "Nike" is
     * coloured from 19 to 23. An empty name gives a zero-length span.
     */
    private View createHistoryPriceView(int icon, String name) {
        View view = View.inflate(activity, R.layout.deal_detail_history_price_layout, null);
        RelativeLayout layout = view.findViewById(R.id.item_history_price_layout);
        ImageView historyPriceIcon = view.findViewById(R.id.item_icon_history_price);
        TextView historyPriceText = view.findViewById(R.id.item_history_price_text);
        if (icon > 0) historyPriceIcon.setImageResource(icon);
        String prefix;
        if (AppPrefs.isChinaNewsEnabled(activity)) {
            prefix = "查看 ";
            String suffix = " 的历史价格";
            SpannableString styledText = new SpannableString(prefix + name + suffix);
            styledText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.black)), prefix.length(), prefix.length() + (TextUtils.isEmpty(name) ? 0 : name.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            historyPriceText.setText(styledText);
        } else {
            prefix = "History price from ";
            SpannableString styledText = new SpannableString(prefix + name);
            styledText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_post_title_red)), prefix.length(), prefix.length() + (TextUtils.isEmpty(name) ? 0 : name.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            historyPriceText.setText(styledText);
        }

        // The row searches for the same name it displays; onHistoryPriceClick ignores an empty
        // name.
        layout.setOnClickListener(v -> onHistoryPriceClick(name, v));

        return view;
    }

    /**
     * Returns "" when there is no deal, when the deal is neither a StoreDeal nor a DisclosureItem,
     * or when a DisclosureItem has no store. Otherwise it returns whatever the model gives, which
     * may itself be null or empty.
     */
    private String getStoreName() {
        String storeName = "";
        if (deal != null) {

            if (deal instanceof StoreDeal) {
                StoreDeal storeDeal = (StoreDeal) deal;
                storeName = storeDeal.getStore();
            } else if (deal instanceof DisclosureItem) {
                DisclosureItem disclosureItem = (DisclosureItem) deal;
                AffiliateModel affiliateModel = disclosureItem.getStore();
                if (affiliateModel != null) {
                    storeName = affiliateModel.getName();
                }
            }
        }
        return storeName;
    }

    /**
     * All optional sections start hidden and are only shown by refreshViews. The subscribe entry
     * keeps its layout visibility until setDeal decides it.
     */
    private void initViews() {
        priceAreaView = inflater.inflate(R.layout.news_detail_price_area, null);

        itemNameText = (TextView)priceAreaView.findViewById(R.id.item_name);
        subscribeKeywordLayout = priceAreaView.findViewById(R.id.subscribe_keyword_layout);
        subscribeKeywordLayout.setOnClickListener(this);
        divider = priceAreaView.findViewById(R.id.line_1);
        divider.setVisibility(View.GONE);
        allDealLayout = priceAreaView.findViewById(R.id.all_deal_layout);
        allDealLayout.setOnClickListener(this);
        allDealLayout.setVisibility(View.GONE);
        allDealText = (TextView) priceAreaView.findViewById(R.id.all_deal_text);
        allTypeDealLayout = priceAreaView.findViewById(R.id.all_type_deal_layout);
        allTypeDealLayout.setOnClickListener(this);
        allTypeDealLayout.setVisibility(View.GONE);
        allDealTypeText = (TextView) priceAreaView.findViewById(R.id.all_deal_type_text);
        historyPriceLayout = (LinearLayout) priceAreaView.findViewById(R.id.all_history_price_layout);
        cloudTipsLayout = (RelativeLayout) priceAreaView.findViewById(R.id.layout_cloud_tips);
    }

    private void onHistoryPriceClick(String name, View v) {
        if (TextUtils.isEmpty(name)) return;

        SearchNavigator.openSearchByKeyword(activity, name, "", 0);
    }

    /**
     * Errors and null responses are dropped without touching the UI; a successful list replaces
     * the dialog's recommended keywords.
     */
    private void observeSuggestions() {
        subscriptionManager.getSubscribeRecommendTag(
                "deal", dealId)
                .observe(
                        activity,
                        new RequestCallbackWrapperForJava<>(
                                null, null, new RequestCallback<List<Suggest>>() {
                            @Override
                            public boolean onError(int code, @NonNull String msg) {
                                return true;
                            }

                            @Override
                            public void onSuccess(@Nullable List<Suggest> response) {
                                if (response == null) return;
                                keywordDialog.setRecommendKeywords(response);
                            }
                        }
                        )
                );
    }

    /**
     * Each call throws away the previous tag cloud and inflates a fresh one, so repeated refreshes
     * never stack tag views.
     */
    private void refreshViews() {

        //Cloudtags
        cloudTipsLayout.removeAllViews();
        tagCloudView = (TagCloudLinkView) View.inflate(activity, R.layout.tagcloundlinkview_ui, null);
        tagCloudView.setShowFirstPadding(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts 10dp to pixels; for example, a density of 3.0 gives a 30-pixel margin.
        layoutParams.topMargin = (int) (activity.getResources().getDisplayMetrics().density * 10);
        cloudTipsLayout.addView(tagCloudView, layoutParams);
        tagCloudView.setOnTagSelectListener(this);

        // The cloud is shown only when tagList is non-empty; a null or empty list hides the whole
        // tips layout.
        if (tagCloudView != null && tagList != null) {
            if (tagList.size() > 0) {
                if (cloudTipsLayout != null) {
                    cloudTipsLayout.setVisibility(View.VISIBLE);
                }
                List<TagItem> tags = new ArrayList<>();
                for (String item : tagList) {
                    // Caps the cloud at 10 tags. With 14 keywords the loop still visits all 14,
                    // but only the first 10 become TagItems, each with id "0".
                    if (tags.size() < 10) {
                        TagItem tag = new TagItem("0", item);
                        tags.add(tag);
                    }
                }
                tagCloudView.setTags(tags);
                tagCloudView.drawTags();
            } else {
                if (cloudTipsLayout != null) {
                    cloudTipsLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (cloudTipsLayout != null) {
                cloudTipsLayout.setVisibility(View.GONE);
            }
        }


        // The store row is shown for any non-null deal, and its divider is shown or hidden
        // together with it.
        if (deal != null) {
            allDealText.setText("来自 " + getStoreName() + " 的全部折扣");
            allDealLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            allDealLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // Only the first category is used. A buying-guide category gets the shared-experience
        // wording; any other category gets the discount wording.
        ArrayList<DealCategory> categories = deal!= null ? deal.categories : null;
        if (categories != null && !categories.isEmpty()) {
            DealCategory category = categories.get(0);
            allTypeDealLayout.setVisibility(View.VISIBLE);
            if (category.isBuyingGuide()) {
                allDealTypeText.setText(category.getFirstSubCategoryNameCh() + "类的全部晒单经验");
            } else {
                allDealTypeText.setText(category.getFirstSubCategoryNameCh() + "类的全部折扣");
            }
            allTypeDealLayout.setVisibility(View.VISIBLE);
        } else {
            allTypeDealLayout.setVisibility(View.GONE);
        }

        // Only the first product tag gets a history-price row, followed by a 2-pixel divider inset
        // 10dp on each side. removeAllViews runs first, so each refresh rebuilds rather than
        // appends.
        List<String> storeNameList = deal != null && deal.productTags != null ? deal.productTags : null;
        if (storeNameList != null && storeNameList.size() > 0) {
            historyPriceLayout.setVisibility(View.VISIBLE);
            historyPriceLayout.removeAllViews();
            String firStoreName = storeNameList.get(0);
            LinearLayout.LayoutParams storeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            historyPriceLayout.addView(createHistoryPriceView(0, firStoreName), storeLayoutParams);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView divider = new TextView(activity);
            dividerParams.height = 2;
            dividerParams.setMargins((int) (App.density * 10), 0, (int)(App.density * 10), 0);
            divider.setBackgroundColor(activity.getResources().getColor(R.color.color_dadada));
            historyPriceLayout.addView(divider, dividerParams);
        } else {
            historyPriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The cloud is drawn from the first entries of tagList in order, so position p maps straight
     * to tagList.get(p).
     */
    @Override
    public void onTagSelected(TagCloudLinkView tagLinkView, TagItem item, int position) {
        String keyword = tagList.get(position);
        SearchNavigator.openSearchByKeyword(activity, keyword, "", 0);
    }

    public View getPriceAreaView() {
        return priceAreaView;
    }

    public RelativeLayout getCloudTipsLayout() {
        return cloudTipsLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Searches by store name with the brand/category source label; the store-name event is
            // sent only when a deal is set.
            case R.id.all_deal_layout:
                SearchNavigator.openSearchByKeywordOrIndex(
                        activity, getStoreName(), "",
                        0, "search_index_from_deal_detail_brand_category"
                );
                if (deal != null) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.storeName = getStoreName();
                    GaTracker.instance.trackEventWithDimensions("DealDetailsView",
                            "StoreName", null, event);
                }
                break;

            case R.id.all_type_deal_layout:
                // Falls back to an empty keyword when there is no deal or no category.
                ArrayList<DealCategory> categories = deal != null ? deal.categories : null;

                String firstCategoryName = categories != null && !categories.isEmpty()
                        ? categories.get(0).getFirstSubCategoryNameCh() : "";

                SearchNavigator.openSearchByKeywordOrIndex(
                        activity, firstCategoryName, "",
                        0, "search_index_from_deal_detail_brand_category"
                );

                break;
            case R.id.all_history_price_layout:
                if (deal != null) {
                    String storeName = getStoreName();
                    SearchNavigator.openSearchByKeyword(activity, storeName, "", 0);
                }
                break;
            // The dialog was created in the constructor and may already hold recommended keywords
            // from the observed request.
            case R.id.subscribe_keyword_layout:
                keywordDialog.show();
                break;
        }
    }

    /**
     * Merges productTags and then brandTags into a new list; for example, ["A","B"] and ["C"] give
     * ["A","B","C"]. With a null deal, the old tagList and subscribe visibility are kept. For a
     * non-null deal, refreshViews runs once through setTagList and once more below, both times
     * from the same state.
     */
    public void setDeal(Deal deal) {
        this.deal = deal;
        if (this.deal != null) {
            List<String> tags = new ArrayList<>();
            if (this.deal.productTags != null) {
                tags.addAll(this.deal.productTags);
            }
            if (this.deal.brandTags != null) {
                tags.addAll(this.deal.brandTags);
            }
            setTagList(tags);
            // The subscribe entry is offered only to logged-in users, as checked at the moment
            // setDeal is called.
            if (UserSession.isLoggedIn()) {
                subscribeKeywordLayout.setVisibility(View.VISIBLE);
            } else {
                subscribeKeywordLayout.setVisibility(View.GONE);
            }
        }
        refreshViews();
    }

    /**
     * Can be called on its own to replace the keywords; it rebuilds the whole area, not just the
     * cloud.
     */
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
        refreshViews();
    }

    @Override
    public void onRequestStart(Object context) {

    }

    @Override
    public void onRequestFinished(Object result, Object context) {

    }

    @Override
    public void onRequestFailed(Object error, Object context) {

    }

    @Override
    public void onRequestCancelled(Object context, Object listener) {
    }
}
