package com.draleren.expressnews.local;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

/**
 * The inline share bar of a detail page: a line of text and one button per share channel. The
 * style is the number of channel buttons shown, in the order of ShareChannel.
 */
public class CommentActionHost {

    public enum ShareChannel {
        WECHAT, WECHAT_TIMELINE, SINAWEIBO, MORE
    }

    /**
     * Told the new share count after something was shared.
     */
    public interface CommentActionListener {
        void onShareCountChanged(int shareCount);

        default void onCommentsEnabled() {
        }

        default void onCommentsDisabled() {
        }
    }

    /**
     * Told which channel was picked in a share popup.
     */
    public interface ShareListener {
        void onChannelSelected(ShareChannel channel);
    }

    /**
     * Told which channel button of the bar was tapped.
     */
    public interface ShareCountListener {
        void onQuickShare(ShareChannel channel);
    }

    private static final int[] CHANNEL_TEXTS = {
            R.string.share_channel_wechat, R.string.share_channel_moments,
            R.string.share_channel_weibo, R.string.share_channel_more
    };

    private final LinearLayout rootView;
    private final TextView shareTextView;
    private final TextView[] channelViews = new TextView[ShareChannel.values().length];
    private ShareCountListener listener;

    public CommentActionHost(Context context) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER_VERTICAL);
        rootView.setPadding(padding, padding, padding, padding);

        shareTextView = new TextView(context);
        rootView.addView(shareTextView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        for (ShareChannel channel : ShareChannel.values()) {
            TextView button = new TextView(context);
            button.setText(CHANNEL_TEXTS[channel.ordinal()]);
            button.setPadding(padding, 0, 0, 0);
            button.setOnClickListener(v -> onChannelClick(channel));
            channelViews[channel.ordinal()] = button;
            rootView.addView(button);
        }
    }

    private void onChannelClick(ShareChannel channel) {
        if (listener != null) {
            listener.onQuickShare(channel);
        }
    }

    public void setStyle(int channelCount) {
        for (int i = 0; i < channelViews.length; i++) {
            channelViews[i].setVisibility(i < channelCount ? View.VISIBLE : View.GONE);
        }
    }

    public void setListener(ShareCountListener listener) {
        this.listener = listener;
    }

    public void setShareText(String text) {
        shareTextView.setText(text);
    }

    public View getView() {
        return rootView;
    }
}
