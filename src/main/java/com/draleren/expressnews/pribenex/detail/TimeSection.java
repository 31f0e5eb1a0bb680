/*
 * Detail section showing a post's publish time and, for post mentions, a tappable mention line
 * whose clicks are forwarded to an outside listener. It becomes visible for any non-null post and
 * hides for null.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.pribenex.PribeNex;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

import datetime.DateFormatUtils;

public class TimeSection extends BaseDetailSection<PribeNex> {

    private TextView releaseTimeView;
    private TextView mentionView;
    private View.OnClickListener mentionClickListener;

    public TimeSection(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected LayoutHelper createLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(-1);
        layoutHelper.setPaddingTop(DensityUtils.dp2px(9));
        layoutHelper.setPaddingBottom(DensityUtils.dp2px(19));
        return layoutHelper;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pribenex_detail_time_layout;
    }

    @Override
    protected void bindView(@NonNull View itemView) {
        releaseTimeView = itemView.findViewById(R.id.release_time);
        mentionView = itemView.findViewById(R.id.mention_info);
    }

    /**
     * After a bind, returns true only when that post was a post mention.
     */
    public boolean isMentionVisible() {
        return mentionView.getVisibility() == View.VISIBLE;
    }


    /**
     * Can be set before or after binding, since onMentionClick reads the field at tap time.
     */
    public void setMentionClickListener(View.OnClickListener listener) {
        this.mentionClickListener = listener;
    }

    public void bindPribeNex(PribeNex data) {
        this.data = data;
        if (data == null) {
            setVisible(false);
            return;
        }
        setVisible(true);
        // The formatting choice depends on the app preference, which is read again on each bind.
        String releaseTime = DateFormatUtils.formatTime(data.getPublishedTime(), AppPrefs.isChinaNewsEnabled(context));
        releaseTimeView.setText(releaseTime);
        mentionView.setVisibility(data.isPostMention() ? View.VISIBLE : View.GONE);
        // The click handler is attached even when the mention line is gone; a gone view receives
        // no taps, so it only fires once visible.
        mentionView.setOnClickListener(this::onMentionClick);
    }

    private void onMentionClick(View view) {
        if (mentionClickListener != null) {
            // The listener receives null instead of the tapped view, so it must not rely on its
            // argument.
            mentionClickListener.onClick(null);
        }
    }
}
