/*
 * Shows a local deal in the shared detail-with-comments screen by telling the base class which
 * detail and comment fragments to build and how to read the deal id from the launching intent.
 * getDealId checks three sources in turn and the last one present wins.
 */
package com.draleren.expressnews.local.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.LocalCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;
import com.renvatec.model.local.ProductDetail;

public class LocalDetailActivity extends BaseDetailWithCommentActivity {
    @Override
    protected Fragment createCommentFragment(Intent intent, String dealId, int isPush, Bundle args) {
        return LocalCommentsFragment.newInstance(dealId, null, isPush, args);
    }

    @Override
    protected Fragment createDetailFragment(Intent intent, String dealId, int isPush) {
        String intentAction = intent.getAction();
        // The push flag is true only for the "com.belvonor.action.push.main" action.
        return LocalDetailFragment.newInstance(dealId, isPush, intentAction != null && intentAction.equals("com.belvonor.action.push.main"), intent.getExtras());
    }

    @Override
    protected String getDealId(Intent intent) {
        String iid = null;
        String mUrl = intent.getDataString();
        if (!TextUtils.isEmpty(mUrl)) {
            try {
                Uri mUri = Uri.parse(mUrl);
                iid = mUri.getQueryParameter("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (intent.hasExtra("dealid")) {
            iid = intent.getStringExtra("dealid");
        }
        if (intent.hasExtra("deal")) {
            ProductDetail productDetail = (ProductDetail) intent.getSerializableExtra("deal");
            if (productDetail != null)
                iid = productDetail.dealId;
        }
        return iid;
    }
}
