/*
 * Supplies a single-product screen's detail and comment fragments to the base detail-with-comment
 * activity, and resolves the product id from the launching intent. The extras bundle picks the
 * comment fragment: a product flagged as a deal gets the deal comment list, and any other product
 * gets the single-product comment list.
 */
package com.draleren.expressnews.singleproduct;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.SpCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;
import com.draleren.expressnews.dealdetail.DealCommentsFragment;

public class SpDetailActivity extends BaseDetailWithCommentActivity {

    @Override
    protected Fragment createDetailFragment(Intent intent, String spId, int channel) {
        return SingleProductDetailFragment.newInstance(spId, channel, intent.getExtras());
    }

    @Override
    protected Fragment createCommentFragment(
            Intent intent,
            String spId,
            int channel,
            Bundle bundle
    ) {
        // Both ids default to spId, so a null bundle yields SpCommentsFragment with spId as both
        // resource and deal id; bundle keys that are missing fall back the same way.
        String dealId = spId;
        String resId = spId;
        if (bundle != null) {
            boolean isSpDeal = bundle.getBoolean("extra_is_sp_deal");
            dealId = bundle.getString("extra_sp_id", spId);
            resId = bundle.getString("extra_res_id", spId);
            if (isSpDeal) {
                return DealCommentsFragment.newInstance(resId, null, channel, true, true, bundle);
            }
        }
        return SpCommentsFragment.newInstance(resId, dealId, null, channel, bundle);
    }

    @Override
    protected String getDealId(Intent intent) {
        Uri uri = intent.getData();
        String id = null;
        if (uri != null) {
            id = uri.getQueryParameter("id");
        }
        // An "spId" extra overrides the "id" query parameter of the data URI; with neither present
        // the result is null.
        if (intent.hasExtra("spId")) {
            id = intent.getStringExtra("spId");
        }

        return id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
