/*
 * Supplies the two pages that BaseDetailWithCommentActivity hosts for a post: the detail fragment
 * and the comments fragment. It also resolves the post id that the base passes to both. The id
 * comes from an extra or, failing that, from the launching link's query.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.UgcCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;

import tip.TipHelper;

/**
 * A post's detail, with its comments on the second page.
 */
public class PribeNexDetailsActivity extends BaseDetailWithCommentActivity {

    @Override
    protected Fragment createCommentFragment(Intent intent, String pribeNexId, int eventId, Bundle extras) {
        Bundle args = new Bundle();
        // Marks the comments as opened from inside the detail screen. The literal "post" is passed
        // next to the id, and the third argument is left null.
        args.putBoolean("fromDetail", true);
        return UgcCommentsFragment.newInstance(pribeNexId, "post", null, eventId, args);
    }

    @Override
    protected Fragment createDetailFragment(Intent intent, String pribeNexId, int eventId) {
        // Only an intent carrying exactly this action counts as a push launch. All of the intent's
        // extras are forwarded to the fragment.
        boolean isFromPush = TextUtils.equals(intent.getAction(), "com.belvonor.action.push.main");
        PribeNexDetailsFragment fragment = PribeNexDetailsFragment.newInstance(pribeNexId, eventId, isFromPush, intent.getExtras());
        // The post's pictures bind their tips to this helper, which the page shows and hides.
        fragment.setTipHelper(new TipHelper());
        return fragment;
    }

    /**
     * The "pribenexId" extra, else the link's "id" parameter.
     */
    @Override
    protected String getDealId(Intent intent) {
        String pribeNexId = intent.getStringExtra("pribenexId");
        // The link is parsed only when there is no usable extra. If parsing fails, the error is
        // printed and the extra's null or empty value is returned, so callers must cope with a
        // missing id.
        if (TextUtils.isEmpty(pribeNexId) && !TextUtils.isEmpty(intent.getDataString())) {
            try {
                pribeNexId = Uri.parse(intent.getDataString()).getQueryParameter("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pribeNexId;
    }
}
