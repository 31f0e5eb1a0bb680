/*
 * Footer for a list that switches between a tappable "load more" prompt and a spinning loading
 * indicator. Taps on the prompt go to an optional listener. The base view inflates the layout
 * named by getLayoutId, and initViews then finds the tip text and icon. setLoadingState sets the
 * look and whether the prompt is clickable, so taps reach the listener only in the idle state.
 */
package app.local.venue;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

public class ReportFootHolder extends BaseBizView {
    private TextView tipsView;
    private ImageView loadingIcon;
    private ReportFootHolder.LoadMoreListener loadMoreListener;

    public ReportFootHolder(Context context) {
        super(context);
        // initViews reads rootView, so it has to run after the base constructor has returned.
        initViews();
    }

    private void initViews() {
        tipsView = rootView.findViewById(R.id.text_tips);
        tipsView.setOnClickListener(this);
        loadingIcon = rootView.findViewById(R.id.image_more);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_comment_report_foot;
    }

    @Override
    public void onClick(View v) {
        // Only the tip text forwards clicks. With no listener set, a tap does nothing.
        if (v == tipsView) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 设置加载状态
     */
    public void setLoadingState(int state) {
        // Only 1 gives the idle prompt. Every other value, including 0 and negatives, shows the
        // loading state, which turns off clicking so no second load can start.
        if (state == 1) {
            tipsView.setTextColor(context.getResources().getColor(R.color.dm_comm_color));
            tipsView.setText("点击加载更多");
            tipsView.setClickable(true);
            loadingIcon.setImageResource(R.drawable.icon_comment_unfold);
            // Stops the rotation that the loading branch started, so the idle icon stays still.
            loadingIcon.clearAnimation();
        } else {
            tipsView.setTextColor(context.getResources().getColor(R.color.text_color_99));
            tipsView.setText("加载中...");
            tipsView.setClickable(false);
            loadingIcon.setImageResource(R.drawable.ic_loading_more_grey);
            // The animation is loaded again on every call into the loading state.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
            loadingIcon.startAnimation(animation);
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
