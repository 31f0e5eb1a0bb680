/*
 * Fills a flow layout with one text chip per comma-separated feature tag of a venue. It also
 * toggles two divider lines depending on which other venue sections (introduction, service,
 * website) have data. bindVenue rebuilds the chips on every call.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mb.library.app.App;
import com.renvatec.model.deal.CyroTor;

import app.local.venue.BaseBizView;

import uk.co.com.belvonor.android.R;

public class VenueFeatureTagsView extends BaseBizView {
    private View topLine;
    private FlowLayout tagsLayout;
    private View featureLine;

    VenueFeatureTagsView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        topLine = rootView.findViewById(R.id.view_line);
        tagsLayout = rootView.findViewById(R.id.flow_featuretags_layout);
        featureLine = rootView.findViewById(R.id.line_feature);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_feature_tag;
    }

    @Override
    public void bindVenue(CyroTor venue) {
        // A null venue or one without feature tags calls setContentVisible(false) and returns
        // early, so this.venue keeps its previous value.
        if (venue == null || !venue.isHasFeatureTag()){
            setContentVisible(false);
            return;
        }
        this.venue = venue;
        setContentVisible(true);
        // Clears the chips from any earlier bind so that repeated binds do not append duplicates.
        tagsLayout.removeAllViews();
        // Margin unit is 4 dp in pixels: at density 3 it is 12 px, giving child margins of 0 left,
        // 6 top, 36 right and 6 bottom.
        int itemMargin = (int) (4 * App.screenDensity);
        // "Wifi,Parking" yields two chips. Trailing empty pieces are dropped by split, but an
        // empty middle piece such as in "a,,b" still makes a blank chip.
        String[] features = venue.getFeatureTags().split(",");
        for(String tag : features) {
            final View view = LayoutInflater.from(context).inflate(R.layout.business_more_info_feature_item, null);
            final TextView tagView = (TextView) (view.findViewById(R.id.text_tag));
            tagView.setText(tag);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagsLayout.setChildMargins(0,itemMargin/2,itemMargin*3,itemMargin/2);
            tagsLayout.addView(view, params);
        }

        // The feature divider is shown only when an introduction section follows.
        if (venue.isHasIntroduction()){
            featureLine.setVisibility(View.VISIBLE);
        }else {
            featureLine.setVisibility(View.GONE);
        }

        // The top line is hidden when a service or website section is present, and shown
        // otherwise.
        if (venue.isHasService() || venue.isHasWebSite()){
            topLine.setVisibility(View.GONE);
        }else {
            topLine.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {

    }



}
