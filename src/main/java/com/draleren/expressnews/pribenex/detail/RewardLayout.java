package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleren.expressnews.user.UserSession;

import reward.RewardStatistics;
import user.UserInfo;
import uk.co.com.belvonor.android.R;

/**
 * The reward row under a post or article: a line naming the author and one button per gold amount.
 * A tap asks the listener to reward that amount, or to log in first when nobody is signed in.
 */
public class RewardLayout extends LinearLayout {

    public interface OnRewardClickListener {
        void onReward(int coin);

        void onLoginRequired();
    }

    private static final int[] COINS = {1, 5, 10};

    private final TextView titleView;
    private OnRewardClickListener listener;

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setText(R.string.reward_title);
        addView(titleView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        for (int coin : COINS) {
            Button button = new Button(context);
            button.setText(context.getString(R.string.reward_coin_button, coin));
            button.setOnClickListener(v -> onCoinClick(coin));
            buttons.addView(button);
        }
        addView(buttons);
    }

    private void onCoinClick(int coin) {
        if (listener == null) {
            return;
        }
        if (UserSession.isLoggedIn()) {
            listener.onReward(coin);
        } else {
            listener.onLoginRequired();
        }
    }

    public void setOnRewardClickListener(OnRewardClickListener listener) {
        this.listener = listener;
    }

    /** The author the gold goes to. */
    public void setResInfo(UserInfo author) {
        if (author != null && author.getName() != null) {
            titleView.setText(getContext().getString(R.string.reward_title_for, author.getName()));
        } else {
            titleView.setText(R.string.reward_title);
        }
    }

    /** The content's reward statistics arrived: the row shows. */
    public void setStatistics(RewardStatistics statistics) {
        setVisibility(statistics != null ? VISIBLE : GONE);
    }
}
