/*
 * Shows the comment screen for a local event without any header card. initViews hides the
 * original-deal row and the share view, and refreshCommentHeader hides the card on every call.
 * newInstance stores the resource id and tags the screen as type "local_event" with resource type
 * "local". The sharing hooks, adapter setup and comment loading are overridden with empty bodies,
 * so the base fragment's versions of them do not run here.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.renvatec.model.local.ProductDetail;

import uk.co.com.belvonor.android.R;

public class LocalEventCommentsFragment extends CommentsBaseFragment<ProductDetail> {

    /**
     * 获取实例
     *
     * @param resId                资源id
     * @param commentId            评论ID(可选参数)
     * @param notificationEventId  事件ID
     * @param extra                其他数据
     * @return 返回实例
     */
    public static LocalEventCommentsFragment newInstance(@NonNull String resId, @Nullable String commentId, int notificationEventId, Bundle extra) {

        LocalEventCommentsFragment fragment = new LocalEventCommentsFragment();

        Bundle bundle = new Bundle();

        bundle.putString("extra_res_id", resId);
        bundle.putInt("extra_event_id", notificationEventId);
        // The type tag differs from the resource type, and unlike the local deal screen no
        // complaint resource type is stored.
        bundle.putString("extra_type", "local_event");
        bundle.putString("extra_res_type", "local");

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
    protected void setupAdapter() {
    }

    @Override
    protected void shareToWechat(boolean isFriendsLine) {
    }

    @Override
    protected void shareToFacebook() {
    }

    @Override
    protected void loadCommentData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Override
    protected void initViews() {
        super.initViews();
        // The row is used without a null check, so the base layout must contain
        // layout_original_deal or this call throws.
        View originalDealLayout = rootView.findViewById(R.id.layout_original_deal);
        originalDealLayout.setVisibility(View.GONE);
        if (shareView != null) {
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshCommentHeader() {
        // No data bean is consulted, so the card stays hidden whatever has been loaded.
        advDealLayout.setVisibility(View.GONE);
    }

    @Override
    protected void copyLink() {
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
