/*
 * Shows the comment screen for a local deal and replaces the base fragment's header with a card
 * showing the deal's image, title and one button. newInstance packs the deal id and fixed type
 * tags into the arguments. onAttach builds the image options that refreshCommentHeader reads, so
 * they stay null until the fragment is attached. setDataBean copies the deal's id into resId, and
 * the click handlers use it to choose between opening the deal by id and posting a comment event.
 * The share view is hidden, and the sharing hooks, adapter setup and comment loading have empty
 * bodies.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.local.ProductDetail;

import image.ImageLoader;

import app.local.venue.LocalBizUtils;

import app.deeplink.DeepLinkRouter;

import tracking.DealAnalytics;
import uk.co.com.belvonor.android.R;

public class LocalCommentsFragment extends CommentsBaseFragment<ProductDetail> {

    /**
     * Rebuilt in each onAttach. It is null before the first attach.
     */
    private RequestOptions glideOptions;

    @Override
    protected void initViews() {
        super.initViews();
        // The original-deal row may be absent from the layout, hence the null check. When it
        // exists it is shown and its taps go to onOriginalDealClick.
        View originalDealLayout = rootView.findViewById(R.id.layout_original_deal);
        if (originalDealLayout != null) {
            originalDealLayout.setVisibility(View.VISIBLE);
            originalDealLayout.setOnClickListener(this::onOriginalDealClick);
        }

        // Sharing is not offered on this screen, so the inherited share view is hidden.
        if (shareView != null) {
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Uses the deal placeholder while loading, on error and for a null URL, and rounds the
        // corners by 4dp converted to pixels for the attached context.
        glideOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(DensityUtils.dpToPx(context, 4f)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the argument bundle that the base fragment reads. The type and resource type are both
     * fixed to "local" and the complaint resource type to 306. The comment id is stored only when
     * non-empty and the extra bundle only when non-null, so a missing key marks either one as
     * absent.
     */
    public static LocalCommentsFragment newInstance(@NonNull String dealId,
                                                    @Nullable String commentId,
                                                    int notificationEventId,
                                                    Bundle extra) {
        LocalCommentsFragment fragment = new LocalCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_res_id", dealId);
        bundle.putInt("extra_event_id", notificationEventId);
        bundle.putString("extra_type", "local");
        bundle.putString("extra_res_type", "local");
        bundle.putInt("extra_complaint_res_type", 306);

        if (!TextUtils.isEmpty(commentId)) {
            bundle.putString("extra_comment_id", commentId);
        }
        if (extra != null) {
            bundle.putBundle("extra_bundle", extra);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setDataBean(ProductDetail dataBean) {
        super.setDataBean(dataBean);
        // resId is overwritten with the loaded deal's own id, so later navigation uses that id
        // rather than the one from the arguments.
        resId = dataBean.dealId;
    }

    @Override
    protected void setupAdapter() {
    }

    @Override
    protected void refreshCommentHeader() {
        // With no data bean the whole card is hidden. Otherwise it gets the image, a title and a
        // button label.
        ProductDetail data = getDataBean();
        if (data != null) {
            advDealLayout.setVisibility(View.VISIBLE);
            ImageLoader.load(getContext(), advImage, data.imgUrl, glideOptions);
            SpannableStringBuilder styledContent = new SpannableStringBuilder();
            // The preference picks the title format. When it is on, the plain title is used. When
            // it is off, fullTitle is used, or if that is empty, subTitle and title joined by a
            // space: subTitle "Tonight" and title "Dinner" give "Tonight Dinner".
            if (AppPrefs.isChinaNewsEnabled(getContext())) {
                String title = data.title;
                // isExpired is a string compared with "true" ignoring case, so "TRUE" also adds
                // the expired prefix, while any other value, null included, does not.
                if (Boolean.TRUE.toString().equalsIgnoreCase(data.isExpired)) {
                    title = "[已过期] " + title;
                }
                styledContent.append(title);
            } else {
                String title = !TextUtils.isEmpty(data.fullTitle)
                        ? data.fullTitle : data.subTitle + " " + data.title;
                if (Boolean.TRUE.toString().equalsIgnoreCase(data.isExpired)) {
                    title = "[Expired] " + title;
                }
                styledContent.append(title);
            }
            advContent.setText(styledContent);
            // The button reads as details instead of buy when the screen is in detail mode or the
            // deal has no buy link. This matches the branches in onBuyClick.
            boolean useDetail = isDetail || TextUtils.isEmpty(data.buyUrl);
            advBuyButton.setText(useDetail ? "详情" : "购买");
            advDealLayout.setOnClickListener(view -> onBuyClick(data, view));
        } else {
            advDealLayout.setVisibility(View.GONE);
        }
    }

    /**
     * In detail mode opens the deal by resId. Otherwise a deal with a buy link is tracked and its
     * link opened, and a deal without one posts a comment event instead.
     */
    private void onBuyClick(ProductDetail data, View v) {
        if (isDetail) {
            DeepLinkRouter.openLorbeMexById(getContext(), resId);
        } else {
            if (TextUtils.isEmpty(data.buyUrl)) {
                postCommentEvent();
            } else {
                DealAnalytics.trackDealClick(getContext(), data.dealId, "lorbemex", data.fullTitle);
                DeepLinkRouter.openWithSimpleParams(data.buyUrl, getContext());
            }
        }
    }

    /**
     * Opens the deal only when resId is set and the screen is in detail mode; every other tap
     * posts a comment event. In both cases the click is then tracked, as long as the fragment
     * still has a context.
     */
    private void onOriginalDealClick(View v) {
        if (!TextUtils.isEmpty(resId) && isDetail) {
            DeepLinkRouter.openLorbeMexById(getContext(), resId);
        } else {
            postCommentEvent();
        }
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
