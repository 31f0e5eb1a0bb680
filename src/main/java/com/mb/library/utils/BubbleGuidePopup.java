/*
 * show(), showSecondary() and onShareSuccess() all lead to show(boolean). It sends the share
 * report at most once per instance, and only when the ShareBean has a platform with a non-empty
 * name. The object is its own ResponseCallback, so onSuccess gets the reply and moves to the UI
 * thread. There it passes the total to the listener and builds a RewardToast when the bubble is on
 * and the reward is above zero. dismiss hides that toast.
 */
package com.mb.library.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.draleren.expressnews.local.CommentActionHost;

import app.norvalix.PostApi;
import app.norvalix.RewardResponse;
import callback.ResponseCallback;
import reward.CommentReward;
import share.ShareBean;
import uk.co.com.belvonor.android.R;

/**
 * A share has been made: reports it (post/share) for the target that the ShareBean's platform
 * names, hands the new share count to the listener, and shows the reward the server granted for a
 * few seconds.
 */
public class BubbleGuidePopup implements ResponseCallback {
    private static final int BUBBLE_MILLIS = 3000;

    private final Activity activity;
    private final ShareBean shareBean;
    private CommentActionHost.CommentActionListener actionListener;
    private RewardToast rewardToast;
    /**
     * Read only when the reply arrives, so the last value given to show before then decides
     * whether the reward shows.
     */
    private boolean showBubble = true;
    /**
     * Set before the request is sent, so later calls from showSecondary or onShareSuccess send
     * nothing more.
     */
    private boolean reported;

    public BubbleGuidePopup(Activity activity, View anchor, ShareBean shareBean) {
        this.activity = activity;
        this.shareBean = shareBean;
    }

    public void setActionListener(CommentActionHost.CommentActionListener listener) {
        this.actionListener = listener;
    }

    public void show() {
        show(true);
    }

    /** Reports the share once; with showBubble false the reward is not shown. */
    public void show(boolean showBubble) {
        // This is stored even when no report is sent, so a later show(false) still hides the
        // reward of a reply that is on its way.
        this.showBubble = showBubble;
        if (reported || shareBean == null || shareBean.getSharePlatform() == null) {
            return;
        }
        ShareBean.ShareParamsPlatform platform = shareBean.getSharePlatform();
        if (TextUtils.isEmpty(platform.getPlatform())) {
            return;
        }
        reported = true;
        // The platform's fields go in by position, and this object is passed as the callback that
        // gets the result.
        new PostApi(activity).sharePost(platform.getType(), platform.getPostId(), platform.getTagName(),
                platform.getSubjectId(), platform.getDealId(), platform.getGuideId(), platform.getBusinessId(),
                platform.getBusinessDishId(), platform.getBusinessDishImageId(), platform.getLocalBusinessCommentId(),
                platform.getLocalBusinessPostId(), null, platform.getPlatform(), platform.isIncreased(),
                platform.getSelfKey(), platform.getSelfValue(), this, null);
    }

    /** The share came back as done. */
    public void showSecondary() {
        show(true);
    }

    public void onShareSuccess() {
        show(true);
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        // Any other result type, or a reply that is not a success, is ignored with no update.
        if (!(result instanceof RewardResponse) || !((RewardResponse) result).isSuccess()) {
            return;
        }
        RewardResponse.RewardData data = ((RewardResponse) result).getResponseData();
        if (data == null) {
            return;
        }
        // The listener and the toast run on the UI thread, whatever thread the reply came on.
        activity.runOnUiThread(() -> {
            if (actionListener != null) {
                actionListener.onShareCountChanged(data.getTotal());
            }
            CommentReward reward = data.getReward();
            // A reward with neither gold nor score above zero shows no bubble.
            if (showBubble && reward != null && (reward.getGold() > 0 || reward.getScore() > 0)) {
                showRewardBubble(reward);
            }
        });
    }

    private void showRewardBubble(CommentReward reward) {
        // No toast is built for an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        rewardToast = new RewardToast(activity, reward.getScore(), reward.getGold(), activity.getString(R.string.share_reward_title));
        rewardToast.show(BUBBLE_MILLIS);
    }

    public void dismiss() {
        // The toast is hidden only while it shows and the activity is not finishing. The field is
        // cleared in every case.
        if (rewardToast != null && rewardToast.isShowing() && !activity.isFinishing()) {
            rewardToast.dismiss();
        }
        rewardToast = null;
    }
}
