/*
 * Binds a venue's introduction: the description text, a disclaimer link shown only when a declare
 * URL exists, and a divider used only for lawyer-type venues. Clicks go through onClick, which
 * opens the disclaimer URL, opens the introduction detail activity, or logs a "click-biz-info"
 * event for any other view routed here.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvatec.model.deal.CyroTor;

import app.deeplink.DeepLinkRouter;
import app.local.venue.BaseBizView;
import app.local.venue.LocalBizUtils;

import uk.co.com.belvonor.android.R;

public class VenueIntroView extends BaseBizView {
    private TextView introDescText;
    private TextView declareText;
    private TextView introNumText;
    private View lineView;

    VenueIntroView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        lineView = rootView.findViewById(R.id.view_line);

        declareText = rootView.findViewById(R.id.text_declare);
        introDescText = rootView.findViewById(R.id.text_intro_desc);
        introNumText = rootView.findViewById(R.id.text_intro_num);

        introNumText.setOnClickListener(this);
        declareText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_introduction;
    }

    @Override
    public void bindVenue(CyroTor venue) {
        // The venue field is updated only on a successful bind, so onClick still sees the last
        // venue that had an introduction.
        if (venue == null || venue.bizIntroduction == null){
            setContentVisible(false);
            return;
        }
        this.venue = venue;
        setContentVisible(true);

        // 业务简介
        introDescText.setText(venue.bizIntroduction.description);

        // 免责声明
        if (!TextUtils.isEmpty(venue.bizIntroduction.declareUrl)){
            // The disclaimer view is shown only when a declare URL exists, which matches the check
            // onClick makes before opening it.
            declareText.setVisibility(View.VISIBLE);
        }else {
            declareText.setVisibility(View.GONE);
        }

        //律师商户特殊处理
        if (venue.isLawyerType()){
            // The divider line is shown only for lawyer-type venues.
            lineView.setVisibility(View.VISIBLE);
        }else {
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before any successful bind are ignored, since every branch needs the venue.
        if (venue == null){
            return;
        }
        // The detail branch casts context to Activity, so this view must be created with an
        // Activity context or a tap on the count text will throw.
        if (v == declareText){
            if (venue.bizIntroduction != null && !TextUtils.isEmpty(venue.bizIntroduction.declareUrl)){
                DeepLinkRouter.openFallbackUrl("", venue.bizIntroduction.declareUrl, context);
            }
        }else if (v == introNumText){
            // 进入商家介绍详情页
            BizIntroductionActivity.start((Activity) context,venue.getId());
        }else {
            // Only the two child views registered above are handled explicitly; any other view
            // whose clicks reach this listener records the generic "click-biz-info" lead event.
            LocalBizUtils.trackVenueLeadsEvent(context,"click-biz-info",venue,"");
        }
    }
}
