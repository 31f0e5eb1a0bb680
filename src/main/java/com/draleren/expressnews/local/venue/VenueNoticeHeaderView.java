/*
 * Renders the header of a venue notice: a title and, when the notice has media, a picture pager
 * with an "n/total" counter. bindNotice switches between two layouts. With pictures, the title has
 * a 125 dp minimum and sits at the top; without them, the pager and counter are hidden and the
 * title takes a 235 dp minimum.
 */
package com.draleren.expressnews.local.venue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.renvatec.model.deal.VenueNoticeInfo;

import com.mb.library.utils.DensityUtils;

import app.local.venue.BaseBizView;

import uk.co.com.belvonor.android.R;

public class VenueNoticeHeaderView extends BaseBizView {
    private BizHeaderPicView picView;
    private TextView titleText;
    private TextView indicatorText;

    VenueNoticeHeaderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        titleText = rootView.findViewById(R.id.text_title);

        picView = rootView.findViewById(R.id.pager);
        picView.setStretchModel(0);
        picView.setOnPicStatusChange(new BizHeaderPicView.OnPicStatusListener() {
            @Override
            public void onItemClicked(int index) {

            }

            @Override
            public void onPositionChanged(int position, int count) {
                updatePageIndicator(position,count);
            }
        });

        indicatorText = rootView.findViewById(R.id.txt_indicator_num);
    }

    /**
     * Same counter rule as the pager callback expects: zero-based page 1 of 4 shows "2/4", and it
     * is hidden when there are 0 or 1 pictures.
     */
    private void updatePageIndicator(int page, int count) {
        indicatorText.setText(String.format("%s/%s", String.valueOf(page+1), String.valueOf(count)));
        indicatorText.setVisibility(count <= 1? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_notice_header;
    }

    @Override
    public void onClick(View v) {

    }


    @SuppressLint("ClickableViewAccessibility")
    public void bindNotice(VenueNoticeInfo venueNoticeInfo) {
        // A null notice or missing noticeInfo hides the section. bizInfo is not checked and is
        // passed straight to the pager.
        if (venueNoticeInfo == null || venueNoticeInfo.noticeInfo == null){
            setContentVisible(false);
            return;
        }
        setContentVisible(true);

        titleText.setText(venueNoticeInfo.noticeInfo.title);

        // 图片
        if (venueNoticeInfo.noticeInfo.mediaList != null && venueNoticeInfo.noticeInfo.mediaList.size() > 0){
            // A non-empty mediaList takes this branch: the title shrinks to a 125 dp minimum,
            // top-aligned, to leave room for the pager.
            titleText.setMinHeight(DensityUtils.dp2px(125));
            titleText.setGravity(Gravity.TOP);

            picView.setVisibility(View.VISIBLE);
            indicatorText.setVisibility(View.VISIBLE);

            picView.setData(venueNoticeInfo.noticeInfo.mediaList, venueNoticeInfo.bizInfo);
        }else {
            // With no media, both the pager and the counter are hidden, and the title is given a
            // taller 235 dp minimum so the header keeps its size.
            picView.setVisibility(View.GONE);
            indicatorText.setVisibility(View.GONE);
            titleText.setMinHeight(DensityUtils.dp2px(235));
            titleText.setGravity(Gravity.CLIP_VERTICAL);
        }
    }
}
