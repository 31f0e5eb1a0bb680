package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.renvatec.model.guide.GuidePost;

import java.util.List;

/**
 * The "posts you may like" section under a post's detail: the post card list as one vlayout
 * section of the detail page.
 */
public class PribeNexDetailsAdapter extends PribeNexRecyclerAdapter {

    public PribeNexDetailsAdapter(Activity activity, ActivityResultLauncher<Intent> launcher, List<GuidePost> dataList, String listType) {
        super(activity, launcher, dataList, listType);
    }
}
