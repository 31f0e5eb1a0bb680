/*
 * Shows a venue's website row and, when it is tapped, opens the URL through DeepLinkRouter and
 * logs a click-biz-website event. The row is hidden unless the venue reports having a website.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvatec.model.deal.CyroTor;

import app.deeplink.DeepLinkRouter;
import app.local.venue.LocalBizUtils;
import app.local.venue.BaseBizView;

import uk.co.com.belvonor.android.R;

public class BizWebsiteView extends BaseBizView {

    private View websiteLayout;
    private TextView websiteText;
    private View webLine;
    private View lineView;

    BizWebsiteView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        websiteLayout = rootView.findViewById(R.id.websit_layout);
        websiteText = rootView.findViewById(R.id.lv_websit_info);
        webLine = rootView.findViewById(R.id.line_web);
        lineView = rootView.findViewById(R.id.view_line);

        websiteLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_more_info_layout;
    }

    @Override
    public void bindVenue(CyroTor venue) {
        if(venue == null || !venue.isHasWebSite()) {
            setVisible(false);
            return;
        }
        this.venue = venue;
        setVisible(true);
        websiteText.setText(venue.getWebsite());
        lineView.setVisibility(View.VISIBLE);
        // The divider under the website row shows only if an introduction, feature tags or service
        // follow; with none of the three it is hidden, while lineView is shown whenever a website
        // is bound.
        if (!venue.isHasIntroduction() && !venue.isHasFeatureTag() && !venue.isHasService()) {
            webLine.setVisibility(View.GONE);
        } else {
            webLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a venue is bound, and only the website row registers this
        // listener here.
        if(venue != null) {
            if (v == websiteLayout) {
                DeepLinkRouter.openFallbackUrl("", venue.getWebsite(), context);
                LocalBizUtils.trackVenueLeadsEvent(context,"click-biz-website",this.venue,null);
            }else {
                LocalBizUtils.trackVenueLeadsEvent(context,"click-biz-info",venue,"");
            }
        }
    }
}
