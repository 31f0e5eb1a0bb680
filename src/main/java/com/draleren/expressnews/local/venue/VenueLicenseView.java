/*
 * Shows a venue's license images in a two-column grid inside a RecyclerView. Scrolling of the grid
 * is turned off, and the adapter is created on the first non-empty bind and reused on later binds.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.ImageInfo;

import app.local.venue.BaseBizView;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class VenueLicenseView extends BaseBizView {
    private RecyclerView recyclerView;
    private BizIntroductionLicenseAdapter licenseAdapter;

    VenueLicenseView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // Two columns. Both scroll directions are disabled, so the grid does not scroll on its
        // own.
        GridLayoutManager layoutManager = new GridLayoutManager(context,2){

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_introduction_license;
    }

    @Override
    public void onClick(View v) {

    }

    public void bindLicenses(ArrayList<ImageInfo> data) {
        // A null or empty list hides the section and leaves any existing adapter data as it was.
        if (data == null || data.size() <= 0){
            setContentVisible(false);
            return;
        }
        setContentVisible(true);
        // 营业执照
        if (licenseAdapter == null){
            licenseAdapter = new BizIntroductionLicenseAdapter(context);
            licenseAdapter.setLicenses(data);
            recyclerView.setAdapter(licenseAdapter);

        }else {
            licenseAdapter.setLicenses(data);
            licenseAdapter.notifyDataSetChanged();
        }
    }
}
