/*
 * Shows a local event in the shared detail-with-comments screen, supplying the event detail and
 * event comment fragments and reading the deal id from the intent.
 */
package com.draleren.expressnews.local.detail;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.LocalEventCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;
import com.renvatec.model.local.ProductDetail;

public class LocalEventDetailActivity extends BaseDetailWithCommentActivity {
    
    @Override
    protected Fragment createCommentFragment(Intent intent, String fromDealId, int isPush, Bundle args) {
        return LocalEventCommentsFragment.newInstance(fromDealId, null, isPush, args);
    }
    
    @Override
    protected Fragment createDetailFragment(Intent intent, String dealId, int isPush) {
        return LocalEventDetailFragment.newInstance(dealId, isPush);
    }
    
    @Override
    protected String getDealId(Intent intent) {
        String dealId = "";
        if (intent.hasExtra("dealid")) {
            Object id = intent.getExtras().get("dealid");
            if (id instanceof String) {
                dealId = (String)id;
            } else if (id instanceof Number) {
                dealId = "" + ((Number)id).intValue();
            }
        }
        if (intent.hasExtra("deal")) {
            ProductDetail productDetail = (ProductDetail) intent.getSerializableExtra("deal");
            if (productDetail != null) {
                dealId = productDetail.dealId;
            }
        }
        return dealId;
    }
    
}
