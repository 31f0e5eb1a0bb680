/*
 * Opens a guide post with its comments: the guide id is resolved from the launching intent, the
 * detail fragment is preloaded with any serialized post, and the comment fragment is built for
 * type "guide".
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.comment.fragment.UgcCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;
import com.renvatec.model.guide.GuidePost;

public class GuideDetailActivity extends BaseDetailWithCommentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The comment list for the resolved id receives fromDetail set to true in its extra arguments.
     */
    @Override
    protected Fragment createCommentFragment(Intent intent, String dealId, int commentCount, Bundle data) {
        Bundle args = new Bundle();
        args.putBoolean("fromDetail", true);
        return UgcCommentsFragment.newInstance(dealId, "guide", null, commentCount, args);
    }

    @Override
    protected Fragment createDetailFragment(Intent intent, String guideId, int commentCount) {
        GuidePost post = null;
        if(intent.hasExtra("guide")){
            post = (GuidePost) intent.getSerializableExtra("guide");
        }
        DetailCommentFragment fragment = GuideDetailFragment.newInstance(guideId, commentCount, intent.getExtras());
        // post is null when no "guide" extra was sent; loading is enabled either way.
        fragment.setDataWithLoading(post, true);
        return fragment;
    }

    /**
     * Sources are read in the order URI query "id", then the "guideid" extra, then the serialized
     * post's id, each one present overriding the earlier; a URI that fails to parse is only
     * logged, leaving the extras to supply the id.
     */
    @Override
    protected String getDealId(Intent intent) {
        String guideId = null;
        String url = intent.getDataString();
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri realUri = Uri.parse(url);
                guideId = realUri.getQueryParameter("id");

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        if(intent.hasExtra("guideid")){
            guideId = intent.getStringExtra("guideid");
        }
        if(intent.hasExtra("guide")){
            GuidePost post = (GuidePost) intent.getSerializableExtra("guide");
            if(post != null){
                guideId = post.getId();
            }
        }
        return guideId;
    }

}
