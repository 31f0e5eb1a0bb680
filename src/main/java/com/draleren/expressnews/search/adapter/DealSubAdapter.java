/*
 * Builds and binds the rows of a search result section: plain deals, feed ads placed at given
 * positions among them, and extra rows (related keywords, a subscribe row, product lists, a guide
 * list) inserted at caller-chosen data indices. Each row is a model.FeedItem whose integer type
 * serves as the view type, so onCreateViewHolder and onBindViewHolder must handle the same type
 * values. When keyword is non-empty, adapter position 0 is a header, and each binder subtracts one
 * to reach its data index. Taps go to DeepLinkRouter or to the listeners set by the caller. An
 * optional DealFeedImpression is told about every rebuilt or inserted list.
 */
package com.draleren.expressnews.search.adapter;

import analytics.EventLogger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.deal.impression.DealFeedImpression;
import app.deeplink.DeepLinkRouter;
import app.format.NumberFormatUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBinding;
import com.belvonor.android.databinding.ItemSearchOnekeySubscribeLayoutBinding;
import com.belvonor.android.databinding.ItemSearchSpSingleItemLayoutBinding;
import com.belvonor.android.databinding.SearchListItemSpSubjectLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.DensityUtils;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.home.DmAdGuideGroupAdapter;
import com.draleren.expressnews.home.DmAdPublicTestGroupAdapter;
import com.draleren.expressnews.home.ImageGridAdapter;
import com.draleren.expressnews.home.adapter.DealHomeListAdSubjectProductsRVAdapter;
import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.DealListAdSpSubjectAdViewHolder;
import com.draleren.expressnews.home.viewholder.OnDealSpClickListener;
import com.draleren.expressnews.home.viewholder.SearchDealEveryoneSearchViewHolder;
import com.draleren.expressnews.home.viewholder.SearchDealOneKeySubscribeViewHolder;
import com.draleren.expressnews.home.viewholder.SearchDealSpSingleViewHolder;
import com.draleren.expressnews.kotlin.business.commonui.MaxLinesFlexboxLayoutManager;
import com.draleren.expressnews.kotlin.business.search.adapter.SearchEveryoneSearchAdapter;
import com.draleren.expressnews.local.LocationIconSpan;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.viewholder.other.Title2ViewHolder;
import com.draleren.expressnews.viewholder.search.DealViewHolder;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.deal.VoteDetail;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.PublicTestInfo;
import com.renvatec.model.local.City;
import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.pribenex.PribeNexImage;

import image.ImageLoader;
import image.ImageUrlUtils;

import kotlin.Pair;

import feed.AdGuideItem;
import feed.FeedItem;

import listener.DealChildItemClickListener;
import listener.SpListener;

import config.FeatureFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.deal.model.SingleProductDetail;

import uk.co.com.belvonor.android.R;

import textutils.TagSpanUtils;

import datetime.DateFormatUtils;

import user.UserInfo;

/**
 * Search result section holding deals interleaved with feed ads, plus inserted rows such as the
 * keyword list, subscribe row, products and guide group. A keyword header sits on top when a
 * keyword is set. Each row's type selects both its holder and its binder.
 */
public class DealSubAdapter extends BaseSubAdapter<model.FeedItem> {

    /**
     * Receives related-word taps and subscribe or unsubscribe taps. When it is null, subscribe and
     * unsubscribe taps still update the row view and the stored row data; only the callback is
     * skipped.
     */
    private DealChildItemClickListener dealChildItemClickListener;

    /**
     * Header keyword. When it is non-empty, getItemCount adds one row, getItemViewType returns the
     * header type at position 0, and every binder shifts its index down by one. It is set only
     * through setKeyword or setKeywordAndShowMore.
     */
    private String keyword;
    /**
     * Decides whether the header's more view is visible. It starts true, and setKeyword resets it
     * to true.
     */
    private boolean showMore = true;
    /**
     * Receives taps from the single-product row and from the multi-product list row, including
     * that list's "more" action.
     */
    private SpListener spListener;
    /**
     * Optional tracker. After each rebuild or insert it receives the whole row list. Its product
     * and guide sub-trackers receive the lists that were inserted, or null when nothing was
     * inserted.
     */
    private DealFeedImpression impression;
    /**
     * Keyword passed to setItemsWithKeyword, kept apart from the header keyword. Only plain deal
     * rows read it, for the "contains N items" hint. setItems sets it to null, which hides that
     * hint.
     */
    private String hitKeyword;
    /**
     * Controls the Chinese expired prefix on plain and compact deal rows, and the prefix on
     * big-image ad titles. English deal rows ignore it and always get the "[Expired] " prefix.
     */
    private boolean showExpiredPrefix = true;

    /**
     * Rows appear only after setItems or setItemsWithKeyword builds the list. Every insert method
     * does nothing while the row list is null.
     */
    public DealSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Tap handler for single guide rows. A "guide" item whose scheme path starts with "/main"
     * opens the guide by its id. Any other scheme goes to the generic router. Nothing happens when
     * the scheme is null or empty.
     */
    private void openGuideScheme(FeedItem feedItem, View view) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            Uri uri = Uri.parse(feedItem.getScheme().scheme);
            if ("guide".equals(feedItem.getType()) && uri.getPath().startsWith("/main")) {
                DeepLinkRouter.openPribeNexWithSource(context, feedItem.getGuide().getId());
            } else {
                DeepLinkRouter.routeRequestWithBundle(context, feedItem.getScheme(), null);
            }
        }
    }
    /**
     * Tap handler for local rows. For a "local" item whose path starts with "/main", the city's
     * status picks the target. An "opened" city opens by the key dealId + "|" + id, so dealId "88"
     * and id "5" give "88|5". Any other status opens the city home by the city's id. When no city
     * can be read, the tap does nothing. Other types and paths use the generic router.
     */
    private void openLocalScheme(FeedItem feedItem, View view) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            Uri uri = Uri.parse(feedItem.getScheme().scheme);
            if ("local".equals(feedItem.getType()) && uri.getPath().startsWith("/main")) {
                City city = null;
                if (feedItem.getLorbeMex() != null && feedItem.getLorbeMex().local != null) {
                    city = feedItem.getLorbeMex().local.city;
                }
                if (city != null) {
                    if ("opened".equals(city.getStatus())) {
                        DeepLinkRouter.openLocalHomeByIdSimple(context, feedItem.getLorbeMex().dealId + "|" + feedItem.getId());
                    } else {
                        DeepLinkRouter.openLocalHome(context, city.getId());
                    }
                }
            } else {
                DeepLinkRouter.routeRequestWithBundle(context, feedItem.getScheme(), null);
            }
        }
    }
    /**
     * Post rows route their scheme as it is, with no extra bundle.
     */
    private void openPostScheme(FeedItem feedItem, View view) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            DeepLinkRouter.routeRequestWithBundle(context, feedItem.getScheme(), null);
        }
    }
    /**
     * Tap on one card in a horizontal list. An index inside the list routes that card's scheme;
     * otherwise the row's own scheme is used. With 3 cards, index 3 falls back to the row scheme.
     * Routing exceptions are caught and printed, so the tap cannot throw.
     */
    private void openPublicTestGroupItem(ArrayList<AdGuideItem> guideGroups, FeedItem feedItem, int position) {
        try {
            if (guideGroups != null && position < guideGroups.size()) {
                DeepLinkRouter.routeRequest(context, guideGroups.get(position).scheme);
            } else {
                DeepLinkRouter.routeRequest(context, feedItem.getScheme());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Tap on the list row outside its cards. It does nothing without a non-empty scheme.
     */
    private void openPublicTestGroupScheme(FeedItem feedItem, View view) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            DeepLinkRouter.routeRequestWithBundle(context, feedItem.getScheme(), null);
        }
    }
    private void openPublicTestScheme(FeedItem feedItem, View view) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            DeepLinkRouter.routeRequestWithBundle(context, feedItem.getScheme(), null);
        }
    }

    /**
     * Reads the word at index i from the keyword adapter's own data and reports it with that
     * index. When no listener is set, the tap does nothing.
     */
    private void onEveryoneSearchItemClick(SearchEveryoneSearchAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (dealChildItemClickListener != null) {
            String word = (String) adapter.getData().get(i);
            dealChildItemClickListener.onRelatedWordClick(word, i);
        }
    }

    /**
     * Updates the visible row first. It then replaces the stored pair with subscribed = true, so a
     * later rebind after scrolling shows the subscribed state. position is the data index captured
     * at bind time, with the header already excluded.
     */
    private void subscribeKeyword(SearchDealOneKeySubscribeViewHolder viewHolder, String keyword, int position, View view) {
        updateSubscribeState(viewHolder, keyword, true);
        dataList.set(position, new model.FeedItem(74, new Pair<>(keyword, Boolean.TRUE)));
        if (dealChildItemClickListener != null) {
            dealChildItemClickListener.onSubscribeClick(keyword, position);
        }
    }

    /**
     * Mirrors subscribeKeyword back to the unsubscribed state. The listener's onUnsubscribeClick
     * receives no keyword or position.
     */
    private void unsubscribeKeyword(SearchDealOneKeySubscribeViewHolder viewHolder, String keyword, int position, View view) {
        updateSubscribeState(viewHolder, keyword, false);
        // Stores the false flag, so the row rebinds in the unsubscribed state.
        dataList.set(position, new model.FeedItem(74, new Pair<>(keyword, Boolean.FALSE)));
        if (dealChildItemClickListener != null) {
            dealChildItemClickListener.onUnsubscribeClick();
        }
    }

    /**
     * The single-product row holds one product, so the inner index is always 0. The outer value is
     * the row's data index.
     */
    private void onSpSingleItemClick(int position, AdGuideItem item, View view) {
        if (spListener != null) {
            spListener.onItemClick(position, 0, item);
        }
    }

    /**
     * Only the outer position and the tapped guide reach itemClickListener. The outer position
     * comes from bindUgcList as the adapter position, header included. Deal rows pass a data index
     * instead.
     */
    private void dispatchUgcItemClick(int outerPosition, int innerPosition, Object data) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(outerPosition, data);
        }
    }

    /**
     * Binds types 44, 49, 50 and 51. The title gets a label tag chosen by the item's type string.
     * Local items with at least four images get a city prefix drawn with a location icon. A grid
     * of up to four images follows.
     */
    private void bindAdvertisement(AdvertisementViewHolder holder, int positionContent) {
        // When a keyword is set, adapter position 0 is the header, so adapter position 3 reads
        // dataList[2]. Without a keyword, 3 reads dataList[3].
        final int position = hasKeyword() ? positionContent - 1 : positionContent;
        List<model.FeedItem> dataItems = dataList;
        // Rows that are out of range, or whose value is not a FeedItem, are not bound, and the
        // recycled holder keeps its old content.
        if (dataItems != null && position >= 0 && position < dataItems.size() && dataItems.get(position).getValue() instanceof FeedItem) {
            FeedItem item = (FeedItem) dataItems.get(position).getValue();
            if ("deal".equals(item.getType())) {
                holder.adTitle.setText(TagSpanUtils.buildTagText(context, item.getTitle(), "折扣", R.color.white, R.drawable.bg_ad_tips_blue, RecyclerUtils.dp2px(18f)));
            } else if ("post".equals(item.getType())) {
                holder.adTitle.setText(item.getTitle());
                holder.adTitle.setText(TagSpanUtils.buildTagText(context, item.getTitle(), "晒货", R.color.white, R.drawable.bg_ad_tips_orange, RecyclerUtils.dp2px(18f)));
            } else if ("subject".equals(item.getType())) {
                holder.adTitle.setText(TagSpanUtils.buildTagText(context, item.getTitle(), "折扣", R.color.white, R.drawable.bg_ad_tips_orange, RecyclerUtils.dp2px(18f)));
            } else if ("activity".equals(item.getType())) {
                holder.adTitle.setText(TagSpanUtils.buildTagText(context, item.getTitle(), "有奖活动", R.color.white, R.drawable.bg_ad_tips_blue, RecyclerUtils.dp2px(18f)));
            } else if ("local".equals(item.getType())) {
                // Builds "city   title". The icon span covers the city characters, and the 1.3x
                // size span covers the rest, including the three spaces. For city "Boston" (6
                // chars) and title "Sale", the text is "Boston   Sale", with the icon over 0–6 and
                // the larger text over 6–13.
                if (item.getImages().size() >= 4 ) {
                    String localTitle = "";
                    if (item.getLorbeMex().local != null && item.getLorbeMex().local.city != null) {
                        if (AppPrefs.isChinese(context)) {
                            localTitle = item.getLorbeMex().local.city.getName();
                        } else {
                            localTitle = item.getLorbeMex().local.city.getNameEn();
                        }
                    }
                    // An ad at position 15 with a non-empty tag shows the tag in place of the city
                    // name.
                    if (item.getPosition() == 15 && !TextUtils.isEmpty(item.getTag())) {
                        localTitle = item.getTag();
                    }
                    String oTitle = localTitle + "   " + item.getTitle();
                    SpannableString spString = new SpannableString(oTitle);
                    LocationIconSpan textSpan = new LocationIconSpan(context, R.drawable.location_icon_w);
                    textSpan.setPaddingLeft(4);
                    textSpan.setPaddingRight(4);
                    textSpan.setVerticalAlign(0);
                    spString.setSpan(textSpan, 0, localTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spString.setSpan(new RelativeSizeSpan(1.3f), localTitle.length(), oTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.adTitle.setText(spString);

                } else {
                    holder.adTitle.setText(TagSpanUtils.buildTagText(context, item.getTitle(), "周边", R.color.white, R.drawable.bg_ad_tips_blue, RecyclerUtils.dp2px(18f)));
                }

            } else if ("tag".equals(item.getType())) {
                holder.adTitle.setVisibility(View.VISIBLE);
                holder.adTitle.setMaxLines(1);
                holder.adTitle.setEllipsize(TextUtils.TruncateAt.END);
                holder.adTitle.setText(item.getTitle());
            }

            // Passes at most the first four images to the grid; subList is a view of the item's
            // list. A null list becomes an empty one.
            ImageGridAdapter gridAdapter;
            if (item.getImages() != null && item.getImages().size() > 4) {
                gridAdapter = new ImageGridAdapter(context, 0, item.getImages().subList(0, 4));
            } else {
                gridAdapter = new ImageGridAdapter(context, 0, item.getImages() != null ? item.getImages() : new ArrayList<String>());
            }
            // Column count follows the image count: none gives 0, 1 to 4 give that many, and 5 or
            // more give 4. For example, 7 images give 4 columns showing the first 4 images.
            int numColumns = 0;
            if (item.getImages() != null && item.getImages().size() > 0) {
                if (item.getImages().size() < 5) {
                    numColumns = item.getImages().size();
                } else if (item.getImages().size() > 4) {
                    numColumns = 4;
                }
            }
            // Spacing of 3 dp, converted to pixels with App.density.
            holder.gridView.setHorizontalSpacing((int) (3 * App.density));
            holder.gridView.setNumColumns(numColumns);
            holder.gridView.setAdapter(gridAdapter);
            // Cell taps go through onLocalGridItemClick. Taps elsewhere on the row go through
            // onAdClick.
            holder.gridView.setOnItemClickListener((parent, view, position1, id) ->
                    onLocalGridItemClick(item, parent, view, position1, id));

            holder.gridView.setOnTouchInvalidPositionListener(invalidPosition -> shouldConsumeInvalidTouch(invalidPosition));
            holder.itemView.setOnClickListener(view -> onAdClick(item, view));
        }
    }

    /**
     * Binds type 42, the deal ads whose showImgType is "big". The title and image come from the
     * deal. The top tag depends on the ad's position. The subtitle shows titleEx, or else the
     * price.
     */
    private void bindAdBigImage(AdBigImageViewHolder holder, int positionContent) {
        final int position = hasKeyword() ? positionContent - 1 : positionContent;
        List<model.FeedItem> dataItems = dataList;
        if (dataItems != null && position >= 0 && position < dataItems.size() && dataItems.get(position).getValue() instanceof FeedItem) {
            FeedItem item = (FeedItem) dataItems.get(position).getValue();

            DealEntry dealItem = item.getDeal();
            String title = dealItem.title;
            if (dealItem.isExpired != null && dealItem.isExpired.equalsIgnoreCase("true")) {
                title = showExpiredPrefix ? "[已过期] " + dealItem.title : "" + dealItem.title;
            }
            holder.adTitle.setText(title);

            // Uses the first feed image, or the deal's imgUrl when there is no non-empty feed
            // image. The result is resized to 600 before loading.
            String newUrl = null;
            if (item.getImages() != null && item.getImages().size() > 0) {
                newUrl = item.getImages().get(0);
            }
            if (TextUtils.isEmpty(newUrl)) {
                newUrl = dealItem.imgUrl;
            }

            newUrl = ImageUrlUtils.resize(newUrl, 600, 3);

            ImageLoader.load(context, R.drawable.image_placeholder_f6f5f4, holder.adImage, newUrl);
            // Ads at position 1 or 2 get the sticky label on a colour background. All others get
            // the recommended label and the background saved by the holder. Restoring that
            // background matters because a reused holder may still carry the sticky colour.
            if (item.getPosition() == 1 || item.getPosition() == 2) {
                holder.topTag.setText(AppPrefs.isChinese(context) ? "置顶" : "Sticky");
                holder.topTag.setBackgroundResource(R.color.bg_deal_price_off);
            } else {
                holder.topTag.setText(AppPrefs.isChinese(context) ? "精选" : "Recommended");
                holder.topTag.setBackground(holder.topTagBackground);
            }

            // The subtitle starts hidden. titleEx wins over price. With both prices, price "$10"
            // and listPrice "$20" give "$10 $20": red on 0–3, then grey, 0.8x size and struck
            // through on 4–7.
            holder.adSubtitle.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(dealItem.titleEx)) {
                holder.adSubtitle.setVisibility(View.VISIBLE);
                holder.adSubtitle.setText(dealItem.titleEx);

            } else if (!TextUtils.isEmpty(dealItem.price)) {
                holder.adSubtitle.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(dealItem.listPrice)) {
                    holder.adSubtitle.setText(dealItem.price);

                } else {
                    SpannableString spString = new SpannableString(dealItem.price + " " + dealItem.listPrice);
                    spString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e5515f)), 0, dealItem.price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b3b3b3)), dealItem.price.length() + 1, spString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spString.setSpan(new RelativeSizeSpan(0.8f), dealItem.price.length() + 1, spString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spString.setSpan(new StrikethroughSpan(), dealItem.price.length() + 1, spString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.adSubtitle.setText(spString);
                }
            }

            // Favourites, comments and store are each hidden when empty, so a reused holder shows
            // no stale value.
            if (!TextUtils.isEmpty(dealItem.favNums)) {
                holder.favoriteNum.setVisibility(View.VISIBLE);
                holder.favoriteNum.setText(dealItem.favNums);
            } else {
                holder.favoriteNum.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(dealItem.nComment)) {
                holder.commentNum.setVisibility(View.VISIBLE);
                holder.commentNum.setText(dealItem.nComment);
            } else {
                holder.commentNum.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(dealItem.store)) {
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText(dealItem.store);
            } else {
                holder.source.setVisibility(View.GONE);
            }

            // position + 1 turns the data index into a 1-based tracking position, so data index 4
            // is reported as "5".
            holder.itemView.setOnClickListener(view -> onAdItemClick(item, position + 1, dealItem, view));
        }
    }

    /**
     * Routes without a bundle and logs nothing, unlike onAdItemClick.
     */
    private void onAdClick(FeedItem item, View view) {
        if (item.getScheme() != null && !TextUtils.isEmpty(item.getScheme().scheme)) {
            DeepLinkRouter.routeRequestWithBundle(context, item.getScheme(), null);

        }
    }

    /**
     * Tags the route with source "search_list" and the 1-based rip_position, then logs a lead-in
     * click with the deal id. Nothing happens when the scheme is missing.
     */
    private void onAdItemClick(FeedItem item, int position, DealEntry dealItem, View view) {
        if (item.getScheme() != null && !TextUtils.isEmpty(item.getScheme().scheme)) {
            Bundle bundle = new Bundle();
            /*  记录rip参数 */
            bundle.putString("rip", "search_list");
            bundle.putString("rip_position", String.valueOf(position));
            DeepLinkRouter.routeRequestWithBundle(context, item.getScheme(), bundle);
            new EventLogger(context).logDealLeadinClick(dealItem.dealId, "search_list", "ad");
        }
    }

    /**
     * Binds type 41, deal ads in the plain deal layout. Unlike plain deal rows, the top tag always
     * reads recommended, the hot and exclusive views are hidden, and taps forward the FeedItem
     * through dispatchFeedItemClick.
     */
    private void bindDealItem(DealItemViewHolder holder, int positionContent) {
        final int position = hasKeyword() ? positionContent - 1 : positionContent;
        List<model.FeedItem> dataItems = dataList;
        if (dataItems != null && position >= 0 && position < dataItems.size() && dataItems.get(position).getValue() instanceof FeedItem) {
            FeedItem item = (FeedItem) dataItems.get(position).getValue();
            DealEntry dealItem = item.getDeal();

            holder.source.setText(dealItem.store);
            // time holds seconds and is turned into milliseconds, so "60" becomes 60000. A
            // non-numeric value throws NumberFormatException.
            if (!TextUtils.isEmpty(dealItem.time)) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(DateFormatUtils.formatTime(Long.parseLong(dealItem.time) * 1000L, AppPrefs.isChinese(context)));
            } else {
                holder.time.setVisibility(View.GONE);
            }

            // The comment area is hidden when the deal disables comments or when the global flag
            // hides comments.
            if (TextUtils.equals("true", dealItem.commentDisabled) || FeatureFlags.commentsHidden) {
                holder.commentLayout.setVisibility(View.GONE);
            } else {
                holder.commentLayout.setVisibility(View.VISIBLE);
            }
            holder.commentNum.setText(dealItem.nComment);

            String newUrl = dealItem.imgUrl;
            newUrl = ImageUrlUtils.resize(newUrl, 320, 2);
            ImageLoader.load(context, R.drawable.deal_placeholder, holder.icon, newUrl);

            // Resets the reused views to this row type's fixed state before the locale-specific
            // parts.
            holder.topTag.setVisibility(View.VISIBLE);
            holder.hotIcon.setVisibility(View.GONE);
            holder.exclusive.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            holder.topTag.setText(AppPrefs.isChinese(context) ? "精选" : "Recommended");

            holder.goodNum.setText(dealItem.favNums);

            // The Chinese layout shows the short title with an optional prefix, fades expired rows
            // to 40% alpha, and shows titleEx or a price pair. The English layout shows fullTitle,
            // greys expired text and hides both price views.
            if (AppPrefs.isChinese(context)) {
                holder.price.setVisibility(View.VISIBLE);
                String title = dealItem.title;
                if (dealItem.isExpired != null && dealItem.isExpired.equalsIgnoreCase("true")) {
                    title = showExpiredPrefix ? "[已过期] " + dealItem.title : "" + dealItem.title;
                    holder.icon.setAlpha(0.4f);
                    holder.name.setAlpha(0.4f);
                    holder.price.setAlpha(0.4f);
                    holder.listPrice.setAlpha(0.4f);
                    holder.hotIcon.setAlpha(0.4f);
                } else {
                    holder.icon.setAlpha(1.0f);
                    holder.name.setAlpha(1.0f);
                    holder.price.setAlpha(1.0f);
                    holder.listPrice.setAlpha(1.0f);
                    holder.hotIcon.setAlpha(1.0f);
                }
                holder.name.setText(title);

                // Both price views are hidden first, so they stay hidden when the deal has neither
                // titleEx nor price.
                holder.price.setVisibility(View.GONE);
                holder.listPrice.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(dealItem.titleEx)) {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(dealItem.titleEx);

                } else if (!TextUtils.isEmpty(dealItem.price)) {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.listPrice.setVisibility(View.VISIBLE);
                    holder.price.setText(dealItem.price);
                    if (!TextUtils.isEmpty(dealItem.listPrice)) {
                        holder.listPrice.setText(" " + dealItem.listPrice + " ");
                    } else {
                        holder.listPrice.setText("");
                    }
                }
            } else {
                String title = dealItem.fullTitle;
                if (dealItem.isExpired != null && dealItem.isExpired.equalsIgnoreCase("true")) {
                    title = "[Expired] " + title;
                    // English expired rows get grey text and a disabled hot icon. The other branch
                    // restores the colours saved by the holder, which a reused holder needs.
                    holder.name.setTextColor(context.getResources().getColor(R.color.text_color_99));
                    holder.hotIcon.setEnabled(false);
                    holder.icon.setAlpha(0.4f);
                    holder.name.setAlpha(0.4f);
                    holder.hotIcon.setAlpha(0.4f);
                } else {
                    holder.icon.setAlpha(1.0f);
                    holder.name.setAlpha(1.0f);
                    holder.hotIcon.setAlpha(1.0f);
                    holder.name.setTextColor(holder.nameTextColors);
                    holder.hotIcon.setEnabled(true);
                }
                holder.name.setText(title);

                holder.listPrice.setVisibility(View.GONE);
                holder.price.setVisibility(View.GONE);
            }

            // Taps report the data index and the FeedItem, but only when the item has a scheme.
            holder.itemView.setOnClickListener(view -> dispatchFeedItemClick(item, position, view));

            // Terms-apply deals replace the bottom bar with a terms layout that repeats the store
            // name.
            if (dealItem.isTermsApply()) {
                holder.bottomBar.setVisibility(View.GONE);
                holder.termsApplyLayout.setVisibility(View.VISIBLE);
                holder.termsApplyStore.setText(dealItem.store);
            } else {
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.termsApplyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Nothing is reported when the scheme is missing or empty, or when no listener is set.
     */
    private void dispatchFeedItemClick(FeedItem item, int innerPosition, View view) {
        if (item.getScheme() != null && !TextUtils.isEmpty(item.getScheme().scheme)) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(innerPosition, item);
            }
        }
    }

    /**
     * Binds type 48, a horizontal list of guide cards. Each bind creates a new adapter, layout
     * manager and divider. Card taps use the card's scheme, and taps on the rest of the row use
     * the row's scheme.
     */
    private void bindGuideGroup(GuideGroupViewHolder holder, int positionContent) {
        final int position = hasKeyword() ? positionContent - 1 : positionContent;
        List<model.FeedItem> dataItems = dataList;
        if (dataItems != null && position >= 0 && position < dataItems.size() && dataItems.get(position).getValue() instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) dataItems.get(position).getValue();

            holder.groupTitle.setText("攻略频道");

            // Old decorations are removed first. Otherwise a reused holder would gain one more
            // divider decoration on every bind.
            RecyclerUtils.removeItemDecorations(holder.recyclerView);
            ArrayList<AdGuideItem> itaems = feedItem.getObjList();
            DmAdGuideGroupAdapter adapter = new DmAdGuideGroupAdapter(context, itaems);
            holder.recyclerView.setAdapter(adapter);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(mLinearLayoutManager);
            DmDividerItemDecoration itemDecoration = new DmDividerItemDecoration(context, 0, R.drawable.dm_recycler_horiz_divider_10dp);
            itemDecoration.setShowLastDivider(true);
            holder.recyclerView.addItemDecoration(itemDecoration);

            adapter.setOnDmItemClickListener(itemPosition -> openGuideGroupItem(itaems, feedItem, itemPosition));

            holder.itemView.setOnClickListener(view -> openGuideGroupScheme(feedItem, view));
        }
    }

    /**
     * Same fallback as openPublicTestGroupItem. An index past the card list, or a null list,
     * routes the row's scheme, and routing exceptions are printed instead of thrown.
     */
    private void openGuideGroupItem(ArrayList<AdGuideItem> guideGroups, FeedItem feedItem, int position) {
        try {
            if (guideGroups != null && position < guideGroups.size()) {
                DeepLinkRouter.routeRequest(context, guideGroups.get(position).scheme);
            } else {
                DeepLinkRouter.routeRequest(context, feedItem.getScheme());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGuideGroupScheme(FeedItem feedItem, View view) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            DeepLinkRouter.routeRequestWithBundle(context, feedItem.getScheme(), null);
        }
    }

    /**
     * Binds type 47. It returns before touching any view when the item has no guide. The author
     * name is blank when there is no author. Counts pass through NumberFormatUtils.formatCount.
     */
    private void bindGuide(GuideItemViewHolder holder, int positionContent) {
        final int position = hasKeyword() ? positionContent - 1 : positionContent;
        List<model.FeedItem> dataItems = dataList;
        if (dataItems != null && position >= 0 && position < dataItems.size() && dataItems.get(position).getValue() instanceof FeedItem) {
            FeedItem item = (FeedItem) dataItems.get(position).getValue();
            GuidePost guide = item.getGuide();
            if (guide == null) {
                return;
            }
            // Prefers the first non-empty feed image, fitted to 1080. Otherwise it uses the
            // guide's own image at full screen width. With neither, a null URL is passed to the
            // loader.
            String resurl = null;
            if (item.getImages() != null && item.getImages().size() > 0 && !TextUtils.isEmpty(item.getImages().get(0))) {
                resurl = ImageUrlUtils.resizeFit(item.getImages().get(0), 1080, 0, 3);
            } else {
                PribeNexImage resource = guide.image;
                if (resource != null) {
                    resurl = ImageUrlUtils.resizeFull(resource.getUrl(),
                            DensityUtils.getScreenWidth(context), 0, 3);
                }
            }
            ImageLoader.load(context, R.drawable.deal_placeholder, holder.detailImage, resurl);

            holder.guideTitle.setText(item.getTitle());
            UserInfo author = guide.getAuthor();
            if (author != null) {
                holder.userName.setText(author.getName());
            } else {
                holder.userName.setText("");
            }
            holder.favoriteNum.setText(NumberFormatUtils.formatCount(guide.getFavoriteNum()));
            holder.commentNum.setText(NumberFormatUtils.formatCount(guide.getCommentNum()));

            holder.itemView.setOnClickListener(view -> openGuideScheme(item, view));
        }
    }

    /**
     * Binds type 43. Both branches fill the same views: top tag, counts, image, title, subtitle
     * and city. They differ in where those values come from.
     */
    private void bindLocalItem(LocalItemViewHolder holder, int positionContent) {
        final int position = hasKeyword() ? positionContent - 1 : positionContent;
        List<model.FeedItem> dataItems = dataList;
        if (dataItems != null && position >= 0 && position < dataItems.size() && dataItems.get(position).getValue() instanceof FeedItem) {
            FeedItem item = (FeedItem) dataItems.get(position).getValue();
            if (item == null) {
                return;
            }
            // Items with a lorbeMex read from it; the others read from their deal and its city.
            // Both show the "Local" tag.
            if (item.getLorbeMex() != null) {
                ProductDetail product = item.getLorbeMex();

                holder.topTag.setVisibility(View.VISIBLE);
                holder.topTag.setText(AppPrefs.isChinese(context) ? "周边" : "Local");
                holder.topTag.setBackgroundResource(R.color.bg_deal_price_off);

                // The time slot shows the distance here, and is hidden when there is no distance.
                if (product.local != null && !TextUtils.isEmpty(product.local.distance)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(product.local.distance);
                } else {
                    holder.time.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(product.favNums)) {
                    holder.goodNum.setVisibility(View.VISIBLE);
                    holder.goodNum.setText(product.favNums);
                } else {
                    holder.goodNum.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(product.nComment)) {
                    holder.commentNum.setVisibility(View.VISIBLE);
                    holder.commentNum.setText(product.nComment);
                } else {
                    holder.commentNum.setVisibility(View.GONE);
                }

                // Uses the first feed image, or the lorbeMex image URL when the feed list is null
                // or empty. The result is center-cropped to 320 before loading.
                List<String> images = item.getImages();
                String newUrl = null;
                if (images != null && images.size() > 0) {
                    newUrl = images.get(0);
                } else {
                    DealEntry lorbeMex = item.getLorbeMex();
                    if (lorbeMex != null) {
                        newUrl = lorbeMex.imgUrl;
                    }
                }

                newUrl = ImageUrlUtils.resizeCrop(newUrl, 320, 2);
                ImageLoader.load(context, R.drawable.deal_placeholder, holder.icon, newUrl);

                if (!TextUtils.isEmpty(product.title)) {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(product.title);
                } else {
                    holder.name.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(product.subTitle)) {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(product.subTitle);
                } else {
                    holder.price.setVisibility(View.GONE);
                }

                // The city name follows the app language, and the view is hidden when that name is
                // empty. With no city, only the text is cleared.
                if (product.local != null && product.local.city != null) {
                    if (AppPrefs.isChinese(context)) {
                        if (!TextUtils.isEmpty(product.local.city.getName())) {
                            String city = product.local.city.getName();
                            holder.location.setVisibility(View.VISIBLE);
                            holder.location.setText(city);
                        } else {
                            holder.location.setVisibility(View.GONE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(product.local.city.getNameEn())) {
                            String city = product.local.city.getNameEn();
                            holder.location.setVisibility(View.VISIBLE);
                            holder.location.setText(city);
                        } else {
                            holder.location.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.location.setText("");
                }
            } else {
                DealEntry product = item.getDeal();
                holder.topTag.setVisibility(View.VISIBLE);
                holder.topTag.setText(AppPrefs.isChinese(context) ? "周边" : "Local");
                holder.topTag.setBackgroundResource(R.color.bg_deal_price_off);

                // Rows built from a deal have no distance, so the time slot is hidden.
                holder.time.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(product.favNums)) {
                    holder.goodNum.setVisibility(View.VISIBLE);
                    holder.goodNum.setText(product.favNums);
                } else {
                    holder.goodNum.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(product.nComment)) {
                    holder.commentNum.setVisibility(View.VISIBLE);
                    holder.commentNum.setText(product.nComment);
                } else {
                    holder.commentNum.setVisibility(View.GONE);
                }

                // The first feed image is loaded only when one is present.
                if (item.getImages() != null && item.getImages().size() > 0 && !TextUtils.isEmpty(item.getImages().get(0))) {
                    String newUrl = item.getImages().get(0);
                    newUrl = ImageUrlUtils.resizeCrop(newUrl, 320, 2);
                    ImageLoader.load(context, R.drawable.deal_placeholder, holder.icon, newUrl);
                }

                if (!TextUtils.isEmpty(product.title)) {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(product.title);
                } else {
                    holder.name.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(product.subTitle)) {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(product.subTitle);
                } else {
                    holder.price.setVisibility(View.GONE);
                }

                if (product.city != null) {
                    if (AppPrefs.isChinese(context)) {
                        if (!TextUtils.isEmpty(product.city.getName())) {
                            String city = product.city.getName();
                            holder.location.setVisibility(View.VISIBLE);
                            holder.location.setText(city);
                        } else {
                            holder.location.setVisibility(View.GONE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(product.city.getNameEn())) {
                            String city = product.city.getNameEn();
                            holder.location.setVisibility(View.VISIBLE);
                            holder.location.setText(city);
                        } else {
                            holder.location.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Every local row routes through openLocalScheme, which picks between the local home
            // screens and the generic router.
            holder.itemView.setOnClickListener(view -> openLocalScheme(item, view));
        }
    }

    /**
     * Binds type 45. The image is loaded before the post check, so a row without a post still gets
     * its image. The author is read without a null check, so a post must carry an author.
     */
    private void bindPostItem(PostItemViewHolder holder, int positionContent) {
        final int position = hasKeyword() ? positionContent - 1 : positionContent;
        List<model.FeedItem> dataItems = dataList;
        if (dataItems != null && position >= 0 && position < dataItems.size() && dataItems.get(position).getValue() instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) dataItems.get(position).getValue();
            String newUrl = null;
            if (feedItem.getImages() != null && feedItem.getImages().size() > 0) {
                newUrl = ImageUrlUtils.resizeWidth(feedItem.getImages().get(0), 320);
            }
            ImageLoader.load(context, R.drawable.deal_placeholder, holder.icon, newUrl);

            if (feedItem.getPost() == null) {
                return;
            }
            UserInfo author = feedItem.getPost().getAuthor();
            holder.userName.setText(author.getName());
            holder.userName.setLines(1);

            holder.postTitle.setText(feedItem.getTitle());
            holder.favNum.setText(String.valueOf(feedItem.getPost().getFavoriteNum()));
            holder.commentNum.setText(String.valueOf(feedItem.getPost().getCommentNum()));

            holder.itemView.setOnClickListener(view -> openPostScheme(feedItem, view));
        }
    }

    /**
     * Binds type 53. It sets up the list the same way as bindGuideGroup, with a different card
     * adapter and title.
     */
    private void bindPublicTestGroup(PublicTestGroupViewHolder holder, int positionContent) {
        final int position = hasKeyword() ? positionContent - 1 : positionContent;
        List<model.FeedItem> dataItems = dataList;
        if (dataItems != null && position >= 0 && position < dataItems.size() && dataItems.get(position).getValue() instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) dataItems.get(position).getValue();

            holder.groupTitle.setText("众测");
            RecyclerUtils.removeItemDecorations(holder.recyclerView);
            ArrayList<AdGuideItem> itaems = feedItem.getObjList();
            DmAdPublicTestGroupAdapter adapter = new DmAdPublicTestGroupAdapter(context, itaems);
            holder.recyclerView.setAdapter(adapter);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(mLinearLayoutManager);
            DmDividerItemDecoration itemDecoration = new DmDividerItemDecoration(context, 0, R.drawable.dm_recycler_horiz_divider_10dp);
            itemDecoration.setShowLastDivider(true);
            holder.recyclerView.addItemDecoration(itemDecoration);

            adapter.setOnDmItemClickListener(itemPosition -> openPublicTestGroupItem(itaems, feedItem, itemPosition));
            holder.itemView.setOnClickListener(view -> openPublicTestGroupScheme(feedItem, view));
        }
    }
    /**
     * Binds type 52. The tag is set before the null check. Each label is its text plus a number,
     * so applicantsCount 12 gives "申请人数：12". When the test info is missing, all three fields are
     * cleared.
     */
    private void bindPublicTest(PublicTestViewHolder holder, int positionContent) {
        final int position = hasKeyword() ? positionContent - 1 : positionContent;
        List<model.FeedItem> dataItems = dataList;
        if (dataItems != null && position >= 0 && position < dataItems.size() && dataItems.get(position).getValue() instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) dataItems.get(position).getValue();

            holder.topTag.setVisibility(View.VISIBLE);
            holder.topTag.setText("众测");

            if (feedItem == null) {
                return;
            }
            holder.name.setText(feedItem.getTitle());
            PublicTestInfo publicTest = feedItem.getPublicTest();
            if (publicTest != null) {
                String price = "申请人数：" + publicTest.applicantsCount;
                holder.price.setText(price);
                price = "提供数：" + publicTest.userCountLimit;
                holder.countLimit.setText(price);
                price = "需金币：" + publicTest.gold;
                holder.gold.setText(price);
            } else {
                holder.price.setText("");
                holder.countLimit.setText("");
                holder.gold.setText("");
            }
            String imgUrl = null;
            if (feedItem.getImages() != null && feedItem.getImages().size() > 0) {
                imgUrl = ImageUrlUtils.resizeFull(feedItem.getImages().get(0), DensityUtils.getScreenWidth(context), 0, 3);
            }
            ImageLoader.load(context, R.drawable.deal_placeholder, holder.icon, imgUrl);

            holder.itemView.setOnClickListener(view -> openPublicTestScheme(feedItem, view));
        }
    }

    // Touches on empty grid cells are never consumed.
    private static boolean shouldConsumeInvalidTouch(int position) {
        return false;
    }

    /**
     * Routes a grid cell tap the same way as openLocalScheme, whichever cell was tapped. The item
     * must carry a scheme, and a "/main" local item needs a lorbeMex with local.city.
     */
    private void onLocalGridItemClick(FeedItem item, AdapterView<?> parent, View view, int position, long id) {
        Uri uri = Uri.parse(item.getScheme().scheme);
        if ("local".equals(item.getType()) && uri.getPath().startsWith("/main")) {
            City city = item.getLorbeMex().local.city;
            if ("opened".equals(city.getStatus())) {
                DeepLinkRouter.openLocalHomeByIdSimple(context, item.getLorbeMex().dealId + "|" + item.getId());
            } else {
                DeepLinkRouter.openLocalHome(context, city.getId());
            }
        } else {
            // Uses routeRequest without a bundle, while openLocalScheme uses
            // routeRequestWithBundle.
            DeepLinkRouter.routeRequest(context, item.getScheme());
        }
    }

    /**
     * Holder for the plain deal layout, used by type 41. The name's colours are saved when the
     * holder is created, so English expired greying can be undone when the holder is reused.
     */
    private static class DealItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ColorStateList nameTextColors;
        TextView source;
        TextView time;
        LinearLayout commentLayout;
        TextView commentNum;
        TextView hotIcon;
        TextView goodNum;
        TextView lastDay;
        TextView price;
        StrikeThroughTextView listPrice;
        TextView exclusive;
        TextView topTag;
        public View bottomBar;
        public View termsApplyLayout;
        public TextView termsApplyStore;

        public DealItemViewHolder(final View view) {
            super(view);

            icon = view.findViewById(R.id.item_icon);
            name = view.findViewById(R.id.item_name);
            nameTextColors = name.getTextColors();
            source = view.findViewById(R.id.item_source);
            time = view.findViewById(R.id.item_time);
            commentLayout = view.findViewById(R.id.layout_deal_comment);
            commentNum = view.findViewById(R.id.item_comment_num);
            hotIcon = view.findViewById(R.id.hot_icon);
            goodNum = view.findViewById(R.id.item_good_num);
            lastDay = view.findViewById(R.id.item_last_day);
            price = view.findViewById(R.id.item_price);
            listPrice = view.findViewById(R.id.item_list_price);
            exclusive = view.findViewById(R.id.item_exclusive);
            topTag = view.findViewById(R.id.item_top_tag);

            bottomBar = view.findViewById(R.id.bottom_bar);
            termsApplyLayout = view.findViewById(R.id.layout_terms_apply);
            termsApplyStore = view.findViewById(R.id.terms_apply_store_name);
        }
    }

    static class GuideItemViewHolder extends RecyclerView.ViewHolder {
        TextView guideTitle;
        ImageView detailImage;
        TextView commentNum;
        TextView favoriteNum;
        TextView userName;

        public GuideItemViewHolder(View v) {
            super(v);
            guideTitle = v.findViewById(R.id.adv_guide_title);
            detailImage = v.findViewById(R.id.detail_img);
            commentNum = v.findViewById(R.id.item_comment_num);
            favoriteNum = v.findViewById(R.id.item_favorite_num);
            userName = v.findViewById(R.id.item_user_name);
        }
    }

    static class GuideGroupViewHolder extends RecyclerView.ViewHolder {
        View titleLayout;
        TextView groupTitle;
        RecyclerView recyclerView;
        View bottomLine;

        public GuideGroupViewHolder(View view) {
            super(view);
            titleLayout = view.findViewById(R.id.item_title_layout);
            groupTitle = view.findViewById(R.id.item_group_title);
            recyclerView = view.findViewById(R.id.item_recyclerview);
            bottomLine = view.findViewById(R.id.bottom_line);
        }
    }
    static class PublicTestGroupViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        View titleLayout;
        TextView groupTitle;
        RecyclerView recyclerView;
        View bottomLine;

        public PublicTestGroupViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            titleLayout = view.findViewById(R.id.item_title_layout);
            groupTitle = view.findViewById(R.id.item_group_title);
            recyclerView = view.findViewById(R.id.item_recyclerview);
            bottomLine = view.findViewById(R.id.bottom_line);
        }
    }

    /**
     * The comment layout is made visible once, at creation. No binder hides it later.
     */
    static class LocalItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        LinearLayout commLayout;
        ImageView icon;
        TextView name;
        TextView time;
        TextView commentNum;
        TextView goodNum;
        TextView location;
        TextView price;
        TextView topTag;
        View line;

        public LocalItemViewHolder(final View view) {
            super(view);
            itemLayout = view.findViewById(R.id.list_item_layout);
            commLayout = view.findViewById(R.id.comm_layout);
            commLayout.setVisibility(View.VISIBLE);
            icon = view.findViewById(R.id.item_icon);
            name = view.findViewById(R.id.item_name);
            time = view.findViewById(R.id.item_time);
            commentNum = view.findViewById(R.id.item_comment_num);
            goodNum = view.findViewById(R.id.item_good_num);
            location = view.findViewById(R.id.item_location);
            price = view.findViewById(R.id.item_price);
            topTag = view.findViewById(R.id.item_top_tag);
            line = view.findViewById(R.id.local_list_item_line);
        }
    }
    static class PublicTestViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView icon;
        TextView name;
        TextView price;
        TextView topTag;
        TextView countLimit;
        TextView gold;
        View line;

        public PublicTestViewHolder(final View view) {
            super(view);
            itemLayout = view.findViewById(R.id.list_item_layout);
            icon = view.findViewById(R.id.item_icon);
            name = view.findViewById(R.id.item_name);
            price = view.findViewById(R.id.item_price);
            topTag = view.findViewById(R.id.item_top_tag);
            countLimit = view.findViewById(R.id.item_count_limit);
            gold = view.findViewById(R.id.item_gold);
            line = view.findViewById(R.id.local_list_item_line);
        }
    }

    static class PostItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView userName;
        TextView postTitle;
        TextView favNum;
        TextView commentNum;

        public PostItemViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.item_icon);
            userName = v.findViewById(R.id.item_user_name);
            postTitle = v.findViewById(R.id.moon_show_title);
            favNum = v.findViewById(R.id.item_fav_num);
            commentNum = v.findViewById(R.id.item_comment_num);
        }
    }

    static class AdvertisementViewHolder extends RecyclerView.ViewHolder {
        TextView adTitle;
        MNoScrollGridView gridView;

        public AdvertisementViewHolder(View v) {
            super(v);
            adTitle = v.findViewById(R.id.ad_text_title);
            gridView = v.findViewById(R.id.ad_mn_gridview);
        }
    }

    /**
     * Holder for type 42. The top tag's layout background is saved at creation, so non-sticky ads
     * can restore it after a sticky ad has set a colour.
     */
    private static class AdBigImageViewHolder extends RecyclerView.ViewHolder {

        ImageView adImage;
        TextView adTitle;
        TextView topTag;
        Drawable topTagBackground;
        TextView adSubtitle;
        TextView favoriteNum;
        TextView commentNum;
        TextView source;

        public AdBigImageViewHolder(View view) {
            super(view);
            adImage = view.findViewById(R.id.ad_image);
            adTitle = view.findViewById(R.id.ad_title);
            topTag = view.findViewById(R.id.item_top_tag);
            topTagBackground = topTag.getBackground();
            adSubtitle = view.findViewById(R.id.ad_subtitle);
            favoriteNum = view.findViewById(R.id.favorite_num);
            commentNum = view.findViewById(R.id.comment_num);
            source = view.findViewById(R.id.item_source);
        }
    }

    /**
     * Wraps each product in an AdGuideItem. One product gives type 72, the single-product row; two
     * or more give type 40, the list row. An empty list would also give type 40, but insertSpItems
     * calls this only with at least one product.
     */
    public static model.FeedItem createSpItem(@NonNull ArrayList<SingleProductDetail> spEntityList) {
        ArrayList<AdGuideItem> spItems = new ArrayList<>();
        for (SingleProductDetail spModel : spEntityList) {
            AdGuideItem adItem = new AdGuideItem();
            adItem.spEntity = spModel;
            spItems.add(adItem);
        }
        if (spItems.size() == 1) {
            return new model.FeedItem(72, spItems);
        }
        return new model.FeedItem(40, spItems);
    }

    /**
     * A new subscribe row always starts unsubscribed. Taps later replace the row with a pair
     * holding the new flag.
     */
    public static model.FeedItem createSubscribeItem(@NonNull String keyword) {
        return new model.FeedItem(74, new Pair<>(keyword, Boolean.FALSE));
    }

    /**
     * Type 71 stores the raw string list. bindEveryoneSearch casts the row value back to
     * ArrayList<String>.
     */
    public static model.FeedItem createKeywordListItem(@NonNull ArrayList<String> keywordList) {
        return new model.FeedItem(71, keywordList);
    }

    /**
     * Type 65 is the guide row inserted here, bound by bindUgcList, which takes each guide back
     * out of its wrapper. It is a different type from 48, the guide group that comes in the ad
     * feed.
     */
    public static model.FeedItem createGuideGroupItem(@NonNull List<GuidePost> guideList) {
        ArrayList<AdGuideItem> guideItems = new ArrayList<>();
        for (GuidePost model : guideList) {
            AdGuideItem adItem = new AdGuideItem();
            adItem.guide = model;
            guideItems.add(adItem);
        }

        return new model.FeedItem(65, guideItems);
    }

    /**
     * Clears hitKeyword, which hides the hint on plain deal rows.
     */
    public void setItems(ArrayList<DealEntry> dealItems, ArrayList<FeedItem> feedItems) {
        setItemsWithKeyword(dealItems, feedItems, null);
    }

    /**
     * Rebuilds the rows, stores the hint keyword and reports the new list to the tracker. It does
     * not call notifyDataSetChanged, and it leaves the header keyword unchanged.
     */
    public void setItemsWithKeyword(ArrayList<DealEntry> dealItems, ArrayList<FeedItem> feedItems, String keyword) {
        rebuildItems(dealItems, feedItems);

        hitKeyword = keyword;

        if (impression != null) {
            impression.onDataLoaded(dataList);
        }
    }

    /**
     * Position 0 is the header only while a keyword is set.
     */
    private boolean isHeaderPosition(int position) {
        return position == 0 && hasKeyword();
    }

    /**
     * Reports the data index, header excluded, together with the DealEntry.
     */
    private void dispatchDealClick(int position, DealEntry object, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, object);
        }
    }

    /**
     * Runs only when the preference equals 1, and needs at least two keywords. The index is a data
     * index clamped to the list size, so with 5 rows an index of 20 appends at 5. The adapter is
     * notified whenever the preference is 1, even when nothing was inserted.
     */
    public void insertKeywordList(ArrayList<String> keywordList, int position) {
        if (AppPrefs.getEveryoneSearchDealEnable(context) == 1) {
            if (dataList != null && keywordList != null && keywordList.size() > 1 && position >= 0) {
                model.FeedItem listItem = createKeywordListItem(keywordList);
                int countInsertAt = Math.min(dataList.size(), position);
                dataList.add(countInsertAt, listItem);

                if (impression != null) {
                    impression.onDataLoaded(dataList);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Needs a non-empty keyword and a non-negative index. The index is clamped to the list size
     * like the others. notifyDataSetChanged runs in every case.
     */
    public void insertSubscribeItem(String keyword, int position) {
        if (dataList != null && !TextUtils.isEmpty(keyword) && position >= 0) {
            model.FeedItem listItem = createSubscribeItem(keyword);
            int countInsertAt = Math.min(dataList.size(), position);
            dataList.add(countInsertAt, listItem);

            if (impression != null) {
                impression.onDataLoaded(dataList);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Invalid or empty input clears the product tracker, with null followed by refresh, so it
     * stops tracking earlier products. The adapter is notified in every case.
     */
    public void insertSpItems(ArrayList<SingleProductDetail> spEntityList, int position) {
        if (dataList != null && position >= 0 && spEntityList != null && spEntityList.size() > 0) {
            insertSpEntities(spEntityList, position);
        } else if (impression != null) {
            impression.getSpImpression().onDataLoaded(null);
            impression.getSpImpression().refresh();
        }
        notifyDataSetChanged();
    }

    /**
     * On success, the guide tracker gets the raw guide list before the whole row list is reported.
     * On failure it gets null, so earlier guides stop being tracked.
     */
    public void insertGuideGroup(List<GuidePost> guideList, int position) {
        if (dataList != null && position >= 0 && guideList != null && guideList.size() > 0) {
            int countInsertAt = Math.min(dataList.size(), position);
            model.FeedItem listItem = createGuideGroupItem(guideList);
            dataList.add(countInsertAt, listItem);

            if (impression != null) {
                impression.getUgcImpression().onDataLoaded(guideList);
                impression.getUgcImpression().refresh();
                impression.onDataLoaded(dataList);
            }
        } else if (impression != null) {
            impression.getUgcImpression().onDataLoaded(null);
            impression.getUgcImpression().refresh();
        }
        notifyDataSetChanged();
    }

    /**
     * The row list must not be null. insertSpItems checks this before calling. The product tracker
     * gets the wrapped AdGuideItem list, not the raw products.
     */
    private void insertSpEntities(@NonNull ArrayList<SingleProductDetail> spList, int position) {
        model.FeedItem listItem = createSpItem(spList);
        int countInsertAt = Math.min(dataList.size(), position);
        dataList.add(countInsertAt, listItem);

        if (impression != null) {
            impression.getSpImpression().onDataLoaded((List) listItem.getValue());
            impression.getSpImpression().refresh();
            impression.onDataLoaded(dataList);
        }
    }


    public void setImpression(DealFeedImpression impression) {
        this.impression = impression;
    }

    public void setShowExpiredPrefix(boolean showExpired) {
        this.showExpiredPrefix = showExpired;
    }

    /**
     * Returns 0 while the section is hidden. The header is counted only when there are rows, so a
     * keyword with no rows shows nothing. Ten rows plus a keyword give 11.
     */
    @Override
    public int getItemCount() {
        if (isHidden) {
            return 0;
        }
        int count = 0;
        List<model.FeedItem> dataItems = dataList;
        if (dataItems != null && dataItems.size() > 0) {
            count = dataList.size();

            if (!TextUtils.isEmpty(keyword)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The header is type 20. Any other position returns the stored type of the shifted row, so row
     * types must match the cases in onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 20;
        }

        model.FeedItem dataItem = hasKeyword()
                ? dataList.get(position - 1)
                : dataList.get(position);
        return dataItem.getType();
    }

    public void setKeyword(String keyword) {
        setKeywordAndShowMore(keyword, true);
    }

    /**
     * Neither value triggers a refresh here. getItemCount, the header check and every binder's
     * index shift read keyword the next time they are called.
     */
    public void setKeywordAndShowMore(String keyword, boolean showMore) {
        this.showMore = showMore;
        this.keyword = keyword;
    }

    /**
     * Each binder receives the adapter position and applies the header shift itself. Types with no
     * case are left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 20:
                Title2ViewHolder titleHolder = (Title2ViewHolder) holder;

                // The header shows the keyword in bold 13sp dark text, with the more view
                // following showMore.
                if (!TextUtils.isEmpty(keyword)) {
                    titleHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_33));
                    titleHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    titleHolder.titleView.setTextSize(13f);
                    titleHolder.titleView.setText(keyword);
                    titleHolder.moreView.setVisibility(showMore ? View.VISIBLE : View.GONE);

                } else {
                    titleHolder.titleView.setCompoundDrawables(null, null, null, null);
                    titleHolder.titleView.setText("");
                }

                break;
            case 15:
                bindDealViewHolder((DealViewHolder) holder, position);
                break;
            case 65: {
                bindUgcList(((RelatedUgcAdapterView.UgcViewHolder) holder), position);
                break;
            }
            case 74:
                bindOneKeySubscribe((SearchDealOneKeySubscribeViewHolder) holder, position);
                break;
            case 71:
                bindEveryoneSearch((SearchDealEveryoneSearchViewHolder) holder, position);
                break;
            case 72:
                bindSpSingle((SearchDealSpSingleViewHolder) holder, position);
                break;
            case 41:
                bindDealItem((DealItemViewHolder) holder, position);
                break;
            case 42:
                bindAdBigImage((AdBigImageViewHolder) holder, position);
                break;
            case 44:
            case 49:
            case 50:
            case 51:
                bindAdvertisement((AdvertisementViewHolder) holder, position);
                break;
            case 43:
                bindLocalItem((LocalItemViewHolder) holder, position);
                break;
            case 45:
                bindPostItem((PostItemViewHolder) holder, position);
                break;
            case 47:
                bindGuide((GuideItemViewHolder) holder, position);
                break;
            case 48:
                bindGuideGroup((GuideGroupViewHolder)holder, position);
                break;
            case 52:
                bindPublicTest((PublicTestViewHolder)holder, position);
                break;
            case 53:
                bindPublicTestGroup((PublicTestGroupViewHolder)holder, position);
                break;
            case 40:
                bindSpSubjectAd((DealListAdSpSubjectAdViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Binds type 40. The product tracker is attached to the inner list, and a new card adapter is
     * created on each bind. Card taps report the outer data index with the inner index. The promo
     * info uses the data index and a fixed search source tag.
     */
    private void bindSpSubjectAd(DealListAdSpSubjectAdViewHolder holder, int positionContent) {
        final int position = hasKeyword() ? positionContent - 1 : positionContent;
        List<model.FeedItem> dataItems = dataList;
        if (dataItems != null && position >= 0 && position < dataItems.size()) {
            ArrayList<AdGuideItem> itemSubSp = (ArrayList<AdGuideItem>) dataList.get(position).getValue();

            if (impression != null) {
                impression.getSpImpression().attachToRecyclerView(holder.productList);
            }

            BaseSpSubjectItemAdapter subAdapter = new DealHomeListAdSubjectProductsRVAdapter(context);
            holder.productList.setAdapter(subAdapter);
            subAdapter.setOnDealSpClickListener(new OnDealSpClickListener() {
                @Override
                public void onItemClick(int inPosition, Object dataObj) {
                    if (spListener != null) {
                        spListener.onItemClick(position, inPosition, dataObj);
                    }
                }

                @Override
                public void onSearchMoreClick() {
                    if (spListener != null) {
                        spListener.onMoreClick();
                    }
                }
            });
            subAdapter.setPromoInfo(position,"type_deal_search_sp");
            subAdapter.setItems(itemSubSp);
            subAdapter.setListSource("search_list");
        }
    }

    /**
     * Rebuilds the guide list from the stored wrappers on each bind. When the holder has no
     * adapter view, nothing is bound.
     */
    private void bindUgcList(RelatedUgcAdapterView.UgcViewHolder holder, int positionContent) {
        int position = hasKeyword() ? positionContent - 1 : positionContent;
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return;
        }

        List<AdGuideItem> itemUgcs = (ArrayList<AdGuideItem>) dataList.get(position).getValue();

        ArrayList<GuidePost> guideList = new ArrayList<>(itemUgcs.size());
        for (AdGuideItem ugcItem : itemUgcs) {
            guideList.add(ugcItem.guide);
        }

        RelatedUgcAdapterView ugcView = holder.getAdapterView();
        if (ugcView != null) {
            ugcView.setData(guideList);

            if (impression != null) {
                ugcView.setImpressionTracker(impression.getUgcImpression());
            }

            ugcView.setOnItemClickListener((index, item) -> dispatchUgcItemClick(positionContent, index, item));
        }
    }

    /**
     * The binding for this row is inflated with no parent, so it has no layout params of its own.
     * Full-width, wrap-content params are set here on every bind.
     */
    @SuppressLint("SetTextI18n")
    private void bindOneKeySubscribe(SearchDealOneKeySubscribeViewHolder holder, int positionContent) {
        int tempPosition = positionContent - 1;
        final int position = hasKeyword() ? tempPosition : positionContent;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(params);

        List<model.FeedItem> dataItems = dataList;
        if (dataItems != null && position >= 0 && position < dataItems.size()) {
            Pair<String, Boolean> subscribeItem = (Pair<String, Boolean>) dataItems.get(position).getValue();
            String keyword = subscribeItem.getFirst();
            Boolean subscribed = subscribeItem.getSecond();

            // The shown state comes from the stored pair, so a reused holder matches its row. Taps
            // on the layout subscribe, and taps on the button unsubscribe.
            if (subscribed) {
                updateSubscribeState(holder, keyword, true);
            } else {
                updateSubscribeState(holder, keyword, false);
            }

            holder.getSubscribeLayout().setOnClickListener(view -> subscribeKeyword(holder, keyword, position, view));

            holder.getUnsubscribeButton().setOnClickListener(view -> unsubscribeKeyword(holder, keyword, position, view));
        }
    }

    /**
     * The subscribed state shows the icon, the keyword and a "subscribed" suffix, disables the
     * layout so it can't be tapped again, and shows the unsubscribe button. The unsubscribed state
     * shows the prefix label, enables the layout and hides the button.
     */
    private void updateSubscribeState(SearchDealOneKeySubscribeViewHolder holder, String keyword, boolean subscribed) {
        if (subscribed) {
            holder.getSubscribedIcon().setVisibility(View.VISIBLE);
            holder.getPrefixText().setText("");
            holder.getKeywordText().setText(keyword);
            holder.getSubscribedText().setText(" 已订阅");
            holder.getSubscribeLayout().setClickable(false);
            holder.getSubscribeLayout().setEnabled(false);

            holder.getPrefixText().setEnabled(false);
            holder.getKeywordText().setEnabled(false);
            holder.getSubscribedText().setEnabled(false);

            holder.getUnsubscribeButton().setVisibility(View.VISIBLE);
        } else {
            holder.getSubscribedIcon().setVisibility(View.GONE);
            holder.getPrefixText().setText("订阅关键词：");
            holder.getKeywordText().setText(keyword);
            holder.getSubscribedText().setText("");
            holder.getSubscribeLayout().setClickable(true);
            holder.getSubscribeLayout().setEnabled(true);

            holder.getPrefixText().setEnabled(true);
            holder.getKeywordText().setEnabled(true);
            holder.getSubscribedText().setEnabled(true);

            holder.getUnsubscribeButton().setVisibility(View.GONE);
        }
    }

    /**
     * Binds type 72. createSpItem gives this type only to rows holding exactly one product, so
     * reading index 0 is always valid.
     */
    private void bindSpSingle(SearchDealSpSingleViewHolder holder, int positionContent) {
        final int position = hasKeyword() ? positionContent - 1 : positionContent;
        List<model.FeedItem> dataItems = dataList;
        if (dataItems == null || position < 0 || position >= dataItems.size()) {
            return;
        }

        ArrayList<AdGuideItem> itemSps = (ArrayList<AdGuideItem>) dataList.get(position).getValue();

        AdGuideItem adItem = itemSps.get(0);
        SingleProductDetail spItem = adItem.spEntity;

        String iconUrl = spItem.imgUrl;
        iconUrl = ImageUrlUtils.resize(iconUrl, 320, 2);
        ImageLoader.load(context, R.drawable.image_placeholder_d7_asp178, holder.getIconView(), iconUrl);


        // When there is a discount price, it is shown with its currency prefix, for example "$"
        // and "9.99" give "$9.99". The original price is then struck through, or made INVISIBLE so
        // it keeps its space. Without a discount, the original price takes the main slot and the
        // second view is GONE.
        if (!TextUtils.isEmpty(spItem.discountPrice)) {
            String price = spItem.discountCurrencyType
                    + spItem.discountPrice;
            holder.getPriceView().setVisibility(View.VISIBLE);
            holder.getPriceView().setText(price);


            if (!TextUtils.isEmpty(spItem.originalPrice)) {
                String productPrice = spItem.originalCurrencyType
                        + spItem.originalPrice;
                holder.getItemListPrice().setVisibility(View.VISIBLE);
                holder.getItemListPrice().setText(productPrice);
                holder.getItemListPrice().setPaintFlags(holder.getItemListPrice().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.getItemListPrice().setVisibility(View.INVISIBLE);
            }

        } else {
            holder.getItemListPrice().setVisibility(View.GONE);
            if (!TextUtils.isEmpty(spItem.originalPrice)) {
                String price = spItem.originalCurrencyType
                        + spItem.originalPrice;
                holder.getPriceView().setVisibility(View.VISIBLE);
                holder.getPriceView().setText(price);
            } else {
                holder.getPriceView().setVisibility(View.INVISIBLE);
            }
        }

        holder.getNameView().setText(spItem.getDisplayTitle());

        // The name gets two lines when there is no discount description, and one line when the
        // description takes the space below it.
        if (TextUtils.isEmpty(spItem.discountDescCn)) {
            holder.getDiscountDescView().setVisibility(View.GONE);
            holder.getNameView().setMaxLines(2);
        } else {
            holder.getDiscountDescView().setVisibility(View.VISIBLE);
            holder.getDiscountDescView().setText(spItem.discountDescCn);
            holder.getNameView().setMaxLines(1);
        }

        holder.getGoodNumView().setText(String.valueOf(spItem.favoriteNum));
        holder.getCommentNumView().setText(String.valueOf(spItem.commentNum));
        holder.getStoreNameView().setText(spItem.storeName);

        // Captures the data index, header excluded, for the tap callback.
        int finalPosition = position;
        holder.itemView.setOnClickListener(v -> onSpSingleItemClick(finalPosition, adItem, v));

    }

    /**
     * Binds type 71 with a flexbox layout capped at two lines. A new adapter is created on each
     * bind and filled from the stored keyword list.
     */
    private void bindEveryoneSearch(SearchDealEveryoneSearchViewHolder holder, int positionContent) {
        final int position = hasKeyword() ? positionContent - 1 : positionContent;

        List<model.FeedItem> dataItems = dataList;
        if (dataItems != null && position >= 0 && position < dataItems.size()) {
            SearchEveryoneSearchAdapter keywordAdapter = new SearchEveryoneSearchAdapter();
            RecyclerView keywordView = holder.getRecyclerView();
            MaxLinesFlexboxLayoutManager manager = new MaxLinesFlexboxLayoutManager(context, keywordView, 2);
            keywordView.setLayoutManager(manager);
            keywordView.setAdapter(keywordAdapter);

            keywordAdapter.setNewData(((ArrayList<String>) dataList.get(position).getValue()));
            keywordAdapter.setOnItemClickListener((adapter, view, itemPos) -> onEveryoneSearchItemClick(keywordAdapter, adapter, view, itemPos));
        }
    }

    /**
     * Types 71, 74 and 72 inflate through the Activity's layout inflater, so context must be an
     * Activity or a ClassCastException follows. Types 15 and 41 share the deal layout. Unknown
     * types fall back to the base class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 20:
                return new Title2ViewHolder(context, parent);
            case 15:
                return new DealViewHolder(LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_deal_layout, parent, false));
            case 41:
                View root = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_deal_layout, parent, false);
                return new DealItemViewHolder(root);
            case 71: {
                ItemSearchEveryoneSearchLayoutBinding viewBinding = ItemSearchEveryoneSearchLayoutBinding.inflate(((Activity) context).getLayoutInflater());
                return new SearchDealEveryoneSearchViewHolder(viewBinding);
            }
            case 74: {
                ItemSearchOnekeySubscribeLayoutBinding viewBinding = ItemSearchOnekeySubscribeLayoutBinding.inflate(((Activity) context).getLayoutInflater());
                return new SearchDealOneKeySubscribeViewHolder(viewBinding);
            }
            case 72: {
                ItemSearchSpSingleItemLayoutBinding viewBinding = ItemSearchSpSingleItemLayoutBinding.inflate(((Activity) context).getLayoutInflater());
                return new SearchDealSpSingleViewHolder(viewBinding);
            }
            case 65: {
                return RelatedUgcAdapterView.create(context, parent);
            }
            case 42: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_ad_deal_big_image, parent, false);
                return new AdBigImageViewHolder(view);
            }
            case 44:
            case 49:
            case 50:
            case 51: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_advertisement_layout, parent, false);
                return new AdvertisementViewHolder(view);
            }
            case 43: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_local_layout, parent, false);
                return new LocalItemViewHolder(view);
            }
            case 45: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_ad_pribenex_layout, parent, false);
                return new PostItemViewHolder(view);
            }
            case 47: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_guide_layout, parent, false);
                return new GuideItemViewHolder(view);
            }
            case 48: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_guide_group_layout, parent, false);
                return new GuideGroupViewHolder(view);
            }
            case 52: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_public_test_layout, parent, false);
                return new PublicTestViewHolder(view);
            }
            case 53: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_public_test_group_layout, parent, false);
                return new PublicTestGroupViewHolder(view);
            }
            case 40: {
                SearchListItemSpSubjectLayoutBinding viewBinding = SearchListItemSpSubjectLayoutBinding.inflate(LayoutInflater.from(context), parent, false);
                return new DealListAdSpSubjectAdViewHolder(viewBinding);
            }
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    public boolean hasKeyword() {
        return !TextUtils.isEmpty(keyword);
    }

    /**
     * Plain deal row (15); the row data is the DealEntry itself.
     */
    private void bindDealViewHolder(DealViewHolder holder, int positionContent) {
        // Reads the keyword directly but shifts the index the same way. The row value must be a
        // DealEntry, which rebuildItems stores for every type 15 row.
        final int position = !TextUtils.isEmpty(keyword) ? positionContent - 1 : positionContent;
        if (position >= 0 && position < dataList.size()) {
            DealEntry dealItem = (DealEntry) dataList.get(position).getValue();

            holder.source.setText(dealItem.store);
            if (!TextUtils.isEmpty(dealItem.time)) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(DateFormatUtils.formatTime(Long.parseLong(dealItem.time) * 1000L, AppPrefs.isChinese(context)));
            } else {
                holder.time.setVisibility(View.GONE);
            }

            if (TextUtils.equals("true", dealItem.commentDisabled) || FeatureFlags.commentsHidden) {
                holder.commentLayout.setVisibility(View.GONE);
            } else {
                holder.commentLayout.setVisibility(View.VISIBLE);
            }
            holder.commentNum.setText(dealItem.nComment);

            String newUrl = dealItem.imgUrl;
            newUrl = ImageUrlUtils.resize(newUrl, 320, 2);
            ImageLoader.load(context, R.drawable.deal_placeholder, holder.icon, newUrl);

            holder.goodNum.setText(dealItem.favNums);

            if (AppPrefs.isChinese(context)) {
                holder.price.setVisibility(View.VISIBLE);
                String title = dealItem.title;
                if (dealItem.isExpired != null && dealItem.isExpired.equalsIgnoreCase("true")) {
                    title = showExpiredPrefix ? "[已过期] " + dealItem.title : "" + dealItem.title;
                    holder.icon.setAlpha(0.4f);
                    holder.name.setAlpha(0.4f);
                    holder.price.setAlpha(0.4f);
                    holder.listPrice.setAlpha(0.4f);
                    holder.hotIcon.setAlpha(0.4f);
                } else {
                    holder.icon.setAlpha(1.0f);
                    holder.name.setAlpha(1.0f);
                    holder.price.setAlpha(1.0f);
                    holder.listPrice.setAlpha(1.0f);
                    holder.hotIcon.setAlpha(1.0f);
                }
                holder.name.setText(title);

                holder.price.setVisibility(View.GONE);
                holder.listPrice.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(dealItem.titleEx)) {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(dealItem.titleEx);
                } else if (!TextUtils.isEmpty(dealItem.price)) {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.listPrice.setVisibility(View.VISIBLE);
                    holder.price.setText(dealItem.price);
                    if (!TextUtils.isEmpty(dealItem.listPrice)) {
                        holder.listPrice.setText(" " + dealItem.listPrice + " ");
                    } else {
                        holder.listPrice.setText("");
                    }
                }
            } else {
                String title = dealItem.fullTitle;
                if (dealItem.isExpired != null && dealItem.isExpired.equalsIgnoreCase("true")) {
                    title = "[Expired] " + title;
                    holder.icon.setAlpha(0.4f);
                    holder.name.setAlpha(0.4f);
                    holder.hotIcon.setAlpha(0.4f);
                } else {
                    holder.icon.setAlpha(1.0f);
                    holder.name.setAlpha(1.0f);
                    holder.hotIcon.setAlpha(1.0f);
                }
                holder.name.setText(title);
                holder.listPrice.setVisibility(View.GONE);
                holder.price.setVisibility(View.GONE);
            }

            // The tag is hidden for deals with a collection id above 0. A "sp" vote deal shows the
            // list label when its vote status is 3 and the vote label otherwise, and hides the tag
            // when it has no vote detail. All other deals hide the tag.
            holder.topTag.setVisibility(View.VISIBLE);
            if (dealItem.collectionId > 0) {
                holder.topTag.setVisibility(View.GONE);
            } else if ("sp".equals(dealItem.voteType)) {
                holder.topTag.setText(context.getString(R.string.vote));

                VoteDetail spVote = dealItem.spVote;
                if (spVote != null) {
                    if (3 == spVote.getStatus()) {
                        holder.topTag.setText(context.getString(R.string.list));
                    } else {
                        holder.topTag.setText(context.getString(R.string.vote));
                    }
                } else {
                    holder.topTag.setVisibility(View.GONE);
                }
            } else {
                holder.topTag.setVisibility(View.GONE);
            }

            if (dealItem.isTermsApply()) {
                holder.bottomBar.setVisibility(View.GONE);
                holder.termsApplyLayout.setVisibility(View.VISIBLE);
                holder.termsApplyStore.setText(dealItem.store);
            } else {
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.termsApplyLayout.setVisibility(View.GONE);
            }

            // The hint appears only if the layout has the hint views, the deal has at least one
            // matching discount id, and hitKeyword is set. Two ids and hitKeyword "shoes" give
            // "含2个 shoes 商品".
            if (holder.hitSpLayout != null) {
                if (dealItem.getSearchResultHitSpDiscountIds() != null
                        && dealItem.getSearchResultHitSpDiscountIds().size() > 0
                        && !TextUtils.isEmpty(hitKeyword)) {
                    String keywordHint = "含" + dealItem.getSearchResultHitSpDiscountIds().size() + "个 " + hitKeyword + " 商品";
                    holder.hitSpLayout.setVisibility(View.VISIBLE);
                    holder.hitSpText.setText(keywordHint);
                } else {
                    holder.hitSpLayout.setVisibility(View.GONE);
                }
            }

            // Reports the data index and the DealEntry itself, not a FeedItem.
            holder.itemView.setOnClickListener((v) -> dispatchDealClick(position, dealItem, v));
        }
    }

    // Interleaves the ads into the deal list at their 1-based positions.
    private void rebuildItems(ArrayList<DealEntry> deals, ArrayList<FeedItem> ads) {
        // Reuses the existing list object when there is one, so anything holding a reference to
        // the row list sees the new rows.
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<>();
        }
        if (deals == null) {
            deals = new ArrayList<>();
        }

        if (ads != null) {
            // Sorts ads by position in ascending order. Collections.sort is stable, so ads with
            // the same position keep their input order.
            Collections.sort(ads, (o1, o2) -> comparePosition(o1, o2));
        }
        // sp counts the deals consumed so far. dp is the index of the current ad in the sorted
        // list.
        int sp = 0;
        int dp;
        if (ads != null) {
            for (dp = 0; dp < ads.size(); ++dp) {
                FeedItem feedItem = ads.get(dp);

                // dp ads come before this one, so position - 1 - dp deals must come first. For ads
                // at 3 and 6 with 10 deals: the first ad adds 2 deals and lands at index 2. The
                // second adds deals 2 and 3 and lands at index 5.
                while (sp < feedItem.getPosition() - 1 - dp && sp < deals.size()) {
                    DealEntry item = deals.get(sp);
                    model.FeedItem listItem = new model.FeedItem(15, item);
                    dataList.add(listItem);
                    sp++;
                }

                // An ad is added when the list holds exactly position - 1 rows, or when the deals
                // ran out before that point, in which case it is appended. A second ad at an
                // already-filled position is not added. With no deals, ads are appended in sorted
                // order.
                if (dataList.size() == feedItem.getPosition() - 1 || (dataList.size() < feedItem.getPosition() - 1 && sp >= deals.size())) {
                    // Deal ads with a city become 44 when they have at least four images and 43
                    // otherwise. Those without a city become 42 when showImgType is "big" and 41
                    // otherwise. Type strings with no branch add no row.
                    if (TextUtils.equals("deal", feedItem.getType())) {
                        model.FeedItem listItem;
                        if (feedItem.getDeal() != null
                                && feedItem.getDeal().city != null) {
                            if (feedItem.getImages() != null && feedItem.getImages().size() >= 4) {
                                listItem = new model.FeedItem(44, feedItem);
                            } else {
                                listItem = new model.FeedItem(43, feedItem);
                            }
                        } else {
                            if (TextUtils.equals("big", feedItem.getShowImgType())) {
                                listItem = new model.FeedItem(42, feedItem);
                            } else {
                                listItem = new model.FeedItem(41, feedItem);
                            }
                        }
                        dataList.add(listItem);
                    } else if (TextUtils.equals("local", feedItem.getType())) {
                        model.FeedItem listItem;
                        if (feedItem.getImages() != null && feedItem.getImages().size() >= 4) {
                            listItem = new model.FeedItem(44, feedItem);
                        } else {
                            listItem = new model.FeedItem(43, feedItem);
                        }
                        dataList.add(listItem);
                    } else if (TextUtils.equals("post", feedItem.getType())) {
                        model.FeedItem listItem = new model.FeedItem(45, feedItem);
                        dataList.add(listItem);
                    } else if (TextUtils.equals("guide", feedItem.getType())) {
                        model.FeedItem listItem = new model.FeedItem(47, feedItem);
                        dataList.add(listItem);
                    } else if (TextUtils.equals("guide_group", feedItem.getType())) {
                        model.FeedItem listItem = new model.FeedItem(48, feedItem);
                        dataList.add(listItem);
                    } else if (TextUtils.equals("tag", feedItem.getType())) {
                        model.FeedItem listItem = new model.FeedItem(49, feedItem);
                        dataList.add(listItem);
                    } else if (TextUtils.equals("activity", feedItem.getType())) {
                        model.FeedItem listItem = new model.FeedItem(50, feedItem);
                        dataList.add(listItem);
                    } else if (TextUtils.equals("public_test", feedItem.getType())) {
                        model.FeedItem listItem = new model.FeedItem(52, feedItem);
                        dataList.add(listItem);
                    } else if (TextUtils.equals("public_test_group", feedItem.getType())) {
                        model.FeedItem listItem = new model.FeedItem(53, feedItem);
                        dataList.add(listItem);
                    }
                }

                // Stops placing ads once at least one deal is placed and at most one deal is left.
                // With 3 deals, the loop ends once sp reaches 2, and later ads are dropped.
                if (sp >= deals.size() - 1 && sp > 0) {
                    break;
                }
            }
        }

        // Appends the deals that are left, after the last ad that was placed.
        for (; sp < deals.size(); sp++) {
            DealEntry item = deals.get(sp);
            model.FeedItem listItem = new model.FeedItem(15, item);
            dataList.add(listItem);
        }
    }

    private static int comparePosition(FeedItem o1, FeedItem o2) {
        return Integer.compare(o1.getPosition(), o2.getPosition());
    }

    public void setOnDealChildItemClickListener(DealChildItemClickListener listener) {
        this.dealChildItemClickListener = listener;
    }

    public void setSpListener(SpListener listener) {
        this.spListener = listener;
    }
}
