/*
 * Shows the comment screen for a single product, with a header card listing the product title and
 * its prices. newInstance stores the resource id and an optional product id, and onCreate reads
 * the product id back into spId. In detail mode setDataBean may replace resId with the discount
 * id. refreshCommentHeader relies on the Glide options built in onAttach and wires the card to
 * onCardClick, which either opens the product page or tracks a buy click and opens the product
 * link. The share view is hidden and the sharing hooks have empty bodies.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.comment.CommentsBaseFragment;

import image.ImageLoader;
import image.ImageUrlUtils;

import app.local.venue.LocalBizUtils;

import app.deeplink.DeepLinkRouter;

import tracking.DealAnalytics;
import app.deal.model.SingleProductDetail;

import uk.co.com.belvonor.android.R;

public class SpCommentsFragment extends CommentsBaseFragment<SingleProductDetail> {

    private RequestOptions glideOptions;

    @Override
    protected void initViews() {
        super.initViews();
        View originalDealLayout = rootView.findViewById(R.id.layout_original_deal);
        if (originalDealLayout != null) {
            originalDealLayout.setVisibility(View.VISIBLE);
            // Taps on the original-deal row go to onDetailLinkClick, which navigates and then also
            // logs a click event.
            originalDealLayout.setOnClickListener(this::onDetailLinkClick);
        }

        if (shareView != null) {
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Uses the deal placeholder while loading, on error and for a null URL, and rounds the
        // corners by 4dp converted to pixels for this context. refreshCommentHeader loads the card
        // image with these options.
        glideOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(DensityUtils.dpToPx(context, 4f)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            spId = arguments.getString("extra_sp_id");
            // The literal string "null" is treated like a missing product id, so spId ends up null
            // in both cases.
            if ("null".equals(spId)) {
                spId = null;
            }
        }
    }

    /**
     * spId is stored only when non-null and commentId only when non-empty. The type and resource
     * type are both "sp", and the complaint resource type is 304.
     */
    public static SpCommentsFragment newInstance(@NonNull String resId, @Nullable String spId, @Nullable String commentId, int notificationEventId, Bundle extra) {
        SpCommentsFragment fragment = new SpCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_res_id", resId);
        bundle.putInt("extra_event_id", notificationEventId);
        if (spId != null) {
            bundle.putString("extra_sp_id", spId);
        }
        if (!TextUtils.isEmpty(commentId)) {
            bundle.putString("extra_comment_id", commentId);
        }
        bundle.putString("extra_type", "sp");
        bundle.putString("extra_res_type", "sp");
        bundle.putInt("extra_complaint_res_type", 304);

        if (extra != null) {
            bundle.putBundle("extra_bundle", extra);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setDataBean(SingleProductDetail dataBean) {
        super.setDataBean(dataBean);
        // resId switches to the product's discount id only in detail mode and only while the
        // resource type is "sp". Otherwise the id from the arguments is kept.
        if (dataBean != null && isDetail) {
            if ("sp".equals(resType)) {
                resId = dataBean.discountId;
            }
        }
    }

    @Override
    protected void setupAdapter() {
    }

    @Override
    protected void refreshCommentHeader() {
        SingleProductDetail data = getDataBean();
        if (data != null) {
            advDealLayout.setVisibility(View.VISIBLE);

            // The image URL goes through the resize helper before it is loaded into the card.
            String url = ImageUrlUtils.resizeUrl(data.imgUrl, 300, 2);
            ImageLoader.load(getContext(), advImage, url, glideOptions);

            SpannableStringBuilder styledContent = new SpannableStringBuilder();
            styledContent.append(data.getDisplayTitle());

            String currentPrice = data.discountPrice;
            String originalPrice = data.originalPrice;

            // Without a discount price, the original price becomes the only price shown and no
            // struck-through price is added. For example, an empty discountPrice with
            // originalPrice "20" shows the title followed by the currency and "20" in red.
            if (TextUtils.isEmpty(currentPrice)) {
                currentPrice = data.originalPrice;
                originalPrice = null;
            }
            if (!TextUtils.isEmpty(currentPrice)) {
                // The current price is prefixed with discountCurrencyType, and this also applies
                // when it fell back to the original price. The struck-through original price uses
                // originalCurrencyType.
                currentPrice = data.discountCurrencyType + currentPrice;
                SpannableString curPriceSpan = new SpannableString(currentPrice);
                // The whole current price is coloured red. The original price that may follow is
                // grey and struck through along its full length.
                curPriceSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_de2c2c)), 0, currentPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledContent.append(" ").append(curPriceSpan);

                if (!TextUtils.isEmpty(originalPrice)) {
                    originalPrice = data.originalCurrencyType + originalPrice;
                    SpannableString oriPriceSpan = new SpannableString(originalPrice);
                    oriPriceSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_b3b3b3)), 0, originalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    oriPriceSpan.setSpan(new StrikethroughSpan(), 0, originalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledContent.append(" ").append(oriPriceSpan);
                }
            }
            advContent.setText(styledContent);
            advDealLayout.setOnClickListener((v) -> onCardClick(v));
            // Unlike the local deal screen, the label depends only on detail mode and not on
            // whether a link exists.
            advBuyButton.setText(isDetail ? "详情" : "购买");
        } else {
            advDealLayout.setVisibility(View.GONE);
        }
    }

    private void onCardClick(View v) {
        if (isDetail) {
            onDetailClick();
        } else {
            onBuyButtonClick();
        }
    }

    /**
     * Tracking runs before the link is opened. The data bean is used without a null check, but
     * this is reached only from the card, which refreshCommentHeader wires up only when a bean
     * exists.
     */
    private void onBuyButtonClick() {
        SingleProductDetail sp = getDataBean();
        trackSponsoredBuyClick(sp, "buy-dm-spdetail-topbuybutton", "spdetailcomment");
        openProductUrl(sp);
    }

    private void onDetailClick() {
        // When resId is set and the screen is in detail mode, opens the single product by spId.
        // Every other case posts a comment event.
        if (!TextUtils.isEmpty(resId) && isDetail) {
            DeepLinkRouter.openSingleProduct(getContext(), spId);
        } else {
            postCommentEvent();
        }
    }

    private void trackSponsoredBuyClick(SingleProductDetail data, String action, String place) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.module = "sp";
        event.source = "dm";
        // The item id joins spId and the display title with a hyphen: spId "12" and title "Lamp"
        // give "12-Lamp". The category path is filled in only when analytics info is present.
        event.itemId = data.spId + "-" + data.getDisplayTitle();
        event.storeName = data.storeName;
        if (data.getGoogleAnalyticsInfo() != null) {
            event.categoryPath = data.getGoogleAnalyticsInfo().getCategoryPath();
        }
        trackAnalyticsEvent("dm-sp-buy", action, place, event);
        // Besides the analytics event, a deal click is logged with the deal id and titleCn.
        DealAnalytics.trackDealClick(getContext(), data.dealId, "deal", data.titleCn);
    }

    private void onDetailLinkClick(View v) {
        // Navigates first, then logs the click, but only while a context is still attached.
        onDetailClick();
        if (getContext() != null) {
            LocalBizUtils.trackEvent("dm-dealcomment-click", "click-dm-dealcomment-deal", "", null);
        }
    }

    @Override
    protected void shareToWechat(boolean isFriendsLine) {
    }

    @Override
    protected void shareToFacebook() {
    }

    @Override
    protected void copyLink() {
    }

    @Override
    protected void loadCommentData() {
    }

    @Override
    protected void shareMore() {
    }

    @Override
    protected void shareToQQ() {
    }

    @Override
    protected void shareToQZone() {
    }

    @Override
    protected void shareBySms() {
    }

    @Override
    protected void shareByEmail() {
    }

    @Override
    protected void shareToWeibo() {
    }
}
