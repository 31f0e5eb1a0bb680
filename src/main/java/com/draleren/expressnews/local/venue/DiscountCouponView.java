/*
 * Shows one discount coupon card with its title and validity text, sized in proportion to the
 * screen width. Taps on the card or the see-all link are passed on to an OnShowSharePopListener
 * set from outside, and without one they do nothing.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mb.library.app.App;
import com.renvatec.model.deal.CyroTor;

import app.local.venue.BaseBizView;
import com.mb.library.utils.DensityUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

/**
 * 优惠券
 */

public class DiscountCouponView extends BaseBizView {

    private TextView titleText;
    private TextView timeText;
    private TextView viewAllText;
    private View contentLayout;
    private OnShowSharePopListener showSharePopListener;
    DiscountCouponView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        titleText = rootView.findViewById(R.id.text_title);
        timeText = rootView.findViewById(R.id.text_time);
        contentLayout = rootView.findViewById(R.id.layout_content);
        // sizes are scaled from a 353-unit wide design to the available width
        int width = App.screenWidth - DensityUtils.dp2px(22.0F);
        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
        // Example: a width of 706 px gives height 706*107/353 = 214, top padding 4, bottom padding
        // 30 and a use-label width of 180; multiplying before dividing keeps integer truncation
        // under one pixel.
        lp.height = width * 107 / 353;
        int emptyW = DensityUtils.dp2px(4.0F);
        contentLayout.setPadding(emptyW, width * 2 / 353,
                emptyW, width * 15 / 353);
        TextView useText = rootView.findViewById(R.id.text_use);
        ViewGroup.LayoutParams useParams = useText.getLayoutParams();
        useParams.width = width * 90 / 353;
        viewAllText = rootView.findViewById(R.id.text_all);
        viewAllText.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_detail_disacount_coupon_layout;
    }

    @Override
    public void bindVenue(CyroTor venue) {
        // A missing discountView hides the card, and the venue is not stored because clicks only
        // call the listener.
        if(venue == null || venue.discountView == null) {
            setVisible(false);
            return;
        }
        setVisible(true);
        titleText.setText(venue.discountView.title);
        timeText.setText(venue.discountView.validTime);
        ArrayList<String> item = venue.discountView.offersList;
        // See-all appears only for two or more offers and shows their count, so three offers give
        // a label ending in 3.
        if(item != null && item.size() > 1) {
            viewAllText.setVisibility(View.VISIBLE);
            viewAllText.setText(String.format("查看全部折扣 %s", String.valueOf(venue.discountView.offersList.size())));
        }else {
            viewAllText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == viewAllText || v == contentLayout) {
            if(showSharePopListener != null) {
                showSharePopListener.onShowSharePop();
            }
        }
    }

    public void setOnShowSharePopListener(OnShowSharePopListener sharePopListener) {
        this.showSharePopListener = sharePopListener;
    }

    /**
     * A callback fired by taps on either the card or the see-all link.
     */
    public interface OnShowSharePopListener {
        void onShowSharePop();
    }
}
