/*
 * Fills the head of the invite page from an InviteInfo2 and turns the recent-inviter line on a
 * main-looper Handler. bind resets the inviter list, the index and any pending turn, then shows
 * the first inviter at once. showNextInviter shows one inviter and posts itself again, so the
 * turns form a chain of single delayed posts that runs only while there are two or more inviters.
 * The host must call onPause and onResume to stop and restart that chain along with the page.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.dataengine.user.model.InviteInfo2;
import com.draleren.expressnews.local.LocalBaseView;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

/**
 * The head of the invite page: the reward per invited friend, the friends invited and the gift
 * cards won, a line that turns through the recent inviters (every 3 s while the page is shown),
 * and the invite button.
 */
public class InviteSummaryDelegate extends LocalBaseView {
    /**
     * Delay between two inviter turns, in milliseconds.
     */
    private static final long TURN_MILLIS = 3000;

    private final TextView rewardText;
    private final TextView inviteeCountText;
    private final TextView cardCountText;
    private final TextView recentInviterText;
    /**
     * The handler posts on the main looper, so the delayed turns touch the TextView on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance, so removeCallbacks can cancel exactly the turn that is
     * pending.
     */
    private final Runnable turnInviter = this::showNextInviter;
    private final ArrayList<InviteInfo2.RecentInviter> recentInviters = new ArrayList<>();
    /**
     * The index counts up without bound, and showNextInviter takes it modulo the list size: index
     * 5 with 3 inviters shows the one at position 2.
     */
    private int inviterIndex;
    /**
     * Starts true so that a bind before the first onResume still schedules turns.
     */
    private boolean resumed = true;

    InviteSummaryDelegate(Context context, Runnable onInviteClick) {
        super(context);
        rewardText = rootView.findViewById(R.id.text_invite_reward);
        inviteeCountText = rootView.findViewById(R.id.text_invitee_count);
        cardCountText = rootView.findViewById(R.id.text_card_count);
        recentInviterText = rootView.findViewById(R.id.text_recent_inviter);
        rootView.findViewById(R.id.btn_invite).setOnClickListener(v -> onInviteClick.run());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_invite_summary;
    }

    public void bind(InviteInfo2 info) {
        if (info.getInviteSetting() != null) {
            rewardText.setText(context.getString(R.string.user_invite_reward, info.getInviteSetting().getInviteUserReward()));
        }
        InviteInfo2.InviteeCount invitees = info.getInviteeCount();
        inviteeCountText.setText(String.valueOf(invitees == null ? 0 : invitees.getAll()));
        InviteInfo2.RewardCardCount cards = info.getRewardCardCount();
        cardCountText.setText(String.valueOf(cards == null ? 0 : cards.getAll()));

        // Inviters with no user info are dropped here, so showNextInviter can read the name
        // without a null check.
        recentInviters.clear();
        if (info.getRecentInviters() != null) {
            for (InviteInfo2.RecentInviter inviter : info.getRecentInviters()) {
                if (inviter != null && inviter.getInviteUserInfo() != null) recentInviters.add(inviter);
            }
        }
        inviterIndex = 0;
        // Cancels a turn left from an earlier bind so that two chains never run at once.
        handler.removeCallbacks(turnInviter);
        recentInviterText.setVisibility(recentInviters.isEmpty() ? View.GONE : View.VISIBLE);
        if (!recentInviters.isEmpty()) {
            showNextInviter();
        }
    }

    private void showNextInviter() {
        InviteInfo2.RecentInviter inviter = recentInviters.get(inviterIndex % recentInviters.size());
        recentInviterText.setText(context.getString(R.string.user_invite_recent,
                inviter.getInviteUserInfo().getName(), inviter.getRewardCardNum()));
        inviterIndex++;
        // With a single inviter nothing is posted and the line stays still; once paused, the chain
        // ends here.
        if (resumed && recentInviters.size() > 1) {
            handler.postDelayed(turnInviter, TURN_MILLIS);
        }
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(turnInviter);
    }

    public void onResume() {
        resumed = true;
        // The pending turn is removed first, so a resume without a pause does not leave two turns
        // queued.
        handler.removeCallbacks(turnInviter);
        if (recentInviters.size() > 1) {
            handler.postDelayed(turnInviter, TURN_MILLIS);
        }
    }
}
