/*
 * Detail section that shows a post's location inside a padded linear block and opens a nearby
 * screen when tapped. bindPribeNex decides visibility: the section hides for a null post, a
 * missing address or a blank display name.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.pribenex.main.PribeNexLocationLayout;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNex;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

public class LocationSection extends BaseDetailSection<PribeNex> {

    private PribeNexLocationLayout locationLayout;


    public LocationSection(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected LayoutHelper createLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(-1);
        layoutHelper.setPaddingLeft(DensityUtils.dp2px(15));
        layoutHelper.setPaddingRight(DensityUtils.dp2px(15));
        layoutHelper.setPaddingTop(DensityUtils.dp2px(14));
        return layoutHelper;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pribenex_location_layout_detail;
    }

    @Override
    protected void bindView(@NonNull View itemView) {
        locationLayout = itemView.findViewById(R.id.location_layout);
    }

    /**
     * data is stored before the null check, so a null post also replaces the previous one.
     */
    public void bindPribeNex(PribeNex data) {
        this.data = data;
        if (data == null) {
            setVisible(false);
            return;
        }
        GeoAddress geoAddress = data.getGeoAddressInfo();
        // Either a missing address or an empty or null display name hides the whole section, not
        // just the location view.
        if (geoAddress == null || TextUtils.isEmpty(geoAddress.getDisplayName())) {
            setVisible(false);
        } else {
            setVisible(true);
            locationLayout.setVisibility(View.VISIBLE);
            locationLayout.setGeoAddress(geoAddress);
            // The listener is replaced on each bind and captures this call's address, so a tap
            // opens the most recently bound one.
            locationLayout.setOnClickListener(v -> onLocationClick(geoAddress, v));
        }
    }

    private void onLocationClick(GeoAddress geoAddress, View v) {
        GaTracker.instance.trackEvent("dm-ugcpic-click", "click-dm-ugcpic-location");
        Intent intent = PribeNexNearbyActivity.newIntent(context, geoAddress);
        context.startActivity(intent);
    }
}
