package com.draleren.expressnews.local.venue.recommendation;

import android.os.Bundle;

import app.local.venue.LocalBizUtils;

import com.renvatec.model.local.recommendation.LocalImageBean;

import java.util.ArrayList;

/**
 * Two-column grid of one album tab of a business (every tab but "dish"): the dish grid, fed with
 * the tab's photos as they are. venue, photos and the target photo id must be set before the view
 * is created.
 */
public class BizAlbumListFragment extends BizAlbumDishFragment {

    public static BizAlbumListFragment newInstance(String tabName, String businessId) {
        Bundle args = new Bundle();
        BizAlbumListFragment fragment = new BizAlbumListFragment();
        args.putString("tabName", tabName);
        args.putString("businessId", businessId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPhotos(ArrayList<LocalImageBean> photos) {
        this.photoItems = photos;
    }

    /** The tab is being left: its photo page view is tracked, as the dish tab's is. */
    public void onPageHidden() {
        String city = "";
        String storeName = "";
        if (venue != null) {
            city = venue.getRegionName();
            storeName = venue.getName();
        }
        String area = LocalBizUtils.arrowSegment(city, true)
                + LocalBizUtils.arrowSegment("bid:" + businessId, true)
                + LocalBizUtils.arrowSegment(storeName, true);
        LocalBizUtils.trackSimpleEvent(activity, "local-biz-photos-" + tabName + area, city, "");
    }
}
