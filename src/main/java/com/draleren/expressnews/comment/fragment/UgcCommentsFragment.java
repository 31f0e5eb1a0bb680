/*
 * Shows the comment screen for a user post or a guide article, with a header card and a share
 * menu. newInstance stores the id and a caller-supplied type, and the type also picks the
 * complaint resource type. onCreate reads a fromDetail flag from the extra bundle. setDataBean
 * updates the edit tag with the author's id and toggles the share view. setupAdapter builds a
 * ShareBean from the loaded data and shows the share menu. Both the card and the original-deal row
 * open the content, except when the screen was entered from the detail page and is not itself in
 * detail mode; then they post a comment event.
 */
package com.draleren.expressnews.comment.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNexImage;

import app.miniprogram.MiniProgramInfo;
import share.ShareInfo;
import image.ImageLoader;
import image.ImageUrlUtils;

import app.local.venue.LocalBizUtils;

import sharemenu.ShareMenuListener;

import app.deeplink.DeepLinkRouter;

import uk.co.com.belvonor.android.R;

import share.ShareBean;
import user.UserInfo;
public class UgcCommentsFragment extends CommentsBaseFragment<GuidePost> {

    private RequestOptions glideOptions;
    /**
     * Read from the extra bundle's "fromDetail" key. It stays false when the arguments or the
     * extra bundle are missing.
     */
    private boolean fromDetail;

    @Override
    @SuppressLint("WrongConstant")
    protected void initViews() {
        super.initViews();
        View originalDealLayout = rootView.findViewById(R.id.layout_original_deal);
        if (originalDealLayout != null) {
            originalDealLayout.setVisibility(View.VISIBLE);
            originalDealLayout.setOnClickListener(this::onOriginalDealClick);
        }
        if (shareView != null) {
            // The share view is visible only once a data bean exists. setDataBean re-evaluates
            // this when data arrives.
            shareView.setVisibility(getDataBean() == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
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
            Bundle extra = arguments.getBundle("extra_bundle");
            if (extra != null) {
                fromDetail = extra.getBoolean("fromDetail", false);
            }
        }
    }

    public static UgcCommentsFragment newInstance(@NonNull String diyId, String type, @Nullable String commentId, int notificationEventId, @Nullable Bundle extra) {
        UgcCommentsFragment fragment = new UgcCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_res_id", diyId);
        bundle.putInt("extra_event_id", notificationEventId);
        if (!TextUtils.isEmpty(commentId)) {
            bundle.putString("extra_comment_id", commentId);
        }
        if (extra != null) {
            bundle.putBundle("extra_bundle", extra);
        }
        bundle.putString("extra_type", type);
        bundle.putString("extra_res_type", type);
        // Any type other than "guide", null included, maps to 303.
        bundle.putInt("extra_complaint_res_type", "guide".equals(type) ? 302 : 303);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setDataBean(GuidePost dataBean) {
        super.setDataBean(dataBean);
        if (dataBean != null) {
            UserInfo author = dataBean.getAuthor();
            // When there is no author, null is passed to updateEditTag rather than the call being
            // skipped.
            updateEditTag(author != null ? author.id : null);
        }
        if (shareView != null) {
            // Hidden when there is no data or in detail mode, so it shows only for loaded data
            // outside detail mode.
            shareView.setVisibility(dataBean == null || isDetail ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void setupAdapter() {
        // Does nothing without a context and a data bean. Each call replaces shareBean and
        // shareTag. An existing share menu is reused: its listener keeps the ShareBean from the
        // first call, and only shareData is updated.
        if (getContext() != null && getDataBean() != null) {
            progressDialog2 = null;
            shareBean = new ShareBean();
            GuidePost data = getDataBean();

            String imgUrl = null;

            // Posts use their first image and articles their single image. With neither, the image
            // URL stays null.
            if (data.isPost()) {
                if (data.getImages() != null && data.getImages().size() > 0) {
                    PribeNexImage image = data.getImages().get(0);
                    imgUrl = image.getUrl();
                }
            } else {
                if (data.image != null) {
                    imgUrl = data.image.getUrl();
                }
            }
            shareBean.setImgUrl(imgUrl);
            shareBean.setTitle(data.title);
            shareBean.setTabTitle(data.getDescription());
            // An empty username is used when there is no author.
            shareBean.setUsername(data.getAuthor() != null ? data.getAuthor().getName() : "");
            shareBean.setWapUrl(data.getUrl());

            ShareBean.ShareParamsPlatform params = new ShareBean.ShareParamsPlatform();
            params.setType(type);
            ShareBean.ShareRefer shareRefer = new ShareBean.ShareRefer();

            // The id goes into the post field or the guide field of the platform params, depending
            // on the kind of content. The referrer type is set to match.
            if (data.isPost()) {
                params.setPostId(resId);
                shareRefer.type = "ugcpic";
            } else {
                params.setGuideId(resId);
                shareRefer.type = "article";
            }
            shareRefer.typeId = data.getId();

            shareBean.setUtmParams(shareRefer);

            ShareInfo shareInfo = data.share;
            if (shareInfo != null) {
                MiniProgramInfo miniProgramInfo = shareInfo.miniprogram;
                if (miniProgramInfo != null) {
                    shareBean.setMiniProgramInfo(miniProgramInfo);
                }
            }
            // A fresh time-based tag is stored both on the fragment and in App.wxShareTag, so the
            // two hold the same value for this share.
            shareTag = "WX" + System.currentTimeMillis();
            App.wxShareTag = shareTag;

            shareBean.setSharePlatform(params);

            if (sharePopup == null) {
                sharePopup = new ShareMenu(getContext());
                ShareMenuListener shareMenuListener = new ShareMenuListener(shareBean, getActivity(), sharePopup, getContext(), null, activityResultLauncher);
                shareMenuListener.setAnchorView(rootView);
                sharePopup.setOnItemListener(shareMenuListener);
            }
            sharePopup.shareData = shareBean;
            sharePopup.setShareListener(this);
            sharePopup.showDefaultShareMenu(rootView, SystemBarsKt.hasNavigationBar(getActivity()));
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void refreshCommentHeader() {
        GuidePost data = getDataBean();
        if (data != null) {
            advDealLayout.setVisibility(View.VISIBLE);

            String imgUrl = null;

            // Chooses the image the same way as setupAdapter, but also skips a null first image
            // and an empty article image URL.
            if (data.isPost()) {
                if (data.getImages() != null && data.getImages().size() > 0) {
                    PribeNexImage image = data.getImages().get(0);
                    if (image != null) {
                        imgUrl = image.getUrl();
                    }
                }
            } else {
                if (data.image != null && !TextUtils.isEmpty(data.image.getUrl())) {
                    imgUrl = data.image.getUrl();
                }
            }

            // The chosen URL, which may be null, goes through the resize helper before loading.
            String url = ImageUrlUtils.buildResizedUrl(imgUrl, 320, 320, 1);
            ImageLoader.load(getContext(), advImage, url, glideOptions);

            String title = data.getTitle();
            // A post or article without a title shows its description instead.
            if (TextUtils.isEmpty(title)) {
                title = data.getDescription();
            }
            advContent.setText(title);
            advBuyButton.setText("详情");
            advDealLayout.setOnClickListener((v) -> onActionClick(v));
        } else {
            advDealLayout.setVisibility(View.GONE);
        }
    }

    private void onActionClick(View v) {
        // Only fromDetail true with isDetail false posts a comment event. Every other combination
        // opens the content by resId and type.
        if (isDetail || !fromDetail) {
            DeepLinkRouter.openPribeNexById(getContext(), resId, type, null);
        } else {
            postCommentEvent();
        }
    }

    /**
     * Uses the same routing as onActionClick. It then logs a click event, but only while a context
     * is attached.
     */
    private void onOriginalDealClick(View v) {
        if (isDetail || !fromDetail) {
            DeepLinkRouter.openPribeNexById(getContext(), resId, type, null);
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
