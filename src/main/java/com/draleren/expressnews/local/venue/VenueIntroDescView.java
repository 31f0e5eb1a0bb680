/*
 * Shows a venue's description text plus a disclaimer link that opens a URL. bindDesc stores the
 * URL, and onClick uses it later, so a bind must happen before a disclaimer tap does anything.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.local.venue.BaseBizView;

import app.deeplink.DeepLinkRouter;

import uk.co.com.belvonor.android.R;

public class VenueIntroDescView extends BaseBizView {
    private TextView descText;
    private TextView declareText;
    private String declareUrl;

    VenueIntroDescView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        descText = rootView.findViewById(R.id.text_desc);
        declareText = rootView.findViewById(R.id.text_declare);

        declareText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_introduction_desc;
    }

    @Override
    public void onClick(View v) {
        // Both conditions are needed: the view must be the disclaimer and a URL must have been
        // bound. Otherwise the tap is ignored.
        if (v == declareText && !TextUtils.isEmpty(declareUrl)){
            DeepLinkRouter.openFallbackUrl("", declareUrl, context);
        }
    }

    public void bindDesc(String desc, String url) {
        // The section is hidden only when both the description and the URL are empty. Having
        // either one keeps it visible, even if the description is empty.
        if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(url)){
            setContentVisible(false);
            return;
        }
        setContentVisible(true);

        // Saved even when empty, which clears any URL from an earlier bind so that a stale link
        // cannot be opened.
        declareUrl = url;

        // 业务简介
        descText.setText(desc);

        // 免责声明
        if (TextUtils.isEmpty(url)){
            declareText.setVisibility(View.GONE);
        }else {
            declareText.setVisibility(View.VISIBLE);
        }
    }
}
