/*
 * Hosts one of two fragments in content_frame and offers static helpers that build its launch
 * intent. init reads the fragment_type extra. The medical tag fragment is built from five string
 * extras; otherwise GeneralChannelFragment receives all the intent's extras. In both branches, a
 * fragment already present under its class-name tag is shown instead of recreated. startById,
 * startWithCategory and startByTagId all funnel into startWithParams, which can redirect trip
 * channels to TripHomeActivity. Key presses go to the current fragment first.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.local.medical.MedicalChannelTagFragment;
import com.draleren.expressnews.shoppingguide.revision.fragment.GeneralChannelFragment;
import com.renvatec.model.guide.GuideChannel;

import uk.co.com.belvonor.android.R;

public class GeneralChannelActivity extends SlideBackAppCompatActivity {

    /**
     * The fragment placed by init. onKeyDown uses its type to pick the key handler.
     */
    private Fragment currentFragment;

    private void init() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intent intent = getIntent();
        if (MedicalChannelTagFragment.class.getSimpleName().equals(intent.getStringExtra("fragment_type"))) {
            String tag = MedicalChannelTagFragment.class.getSimpleName();
            // Looking up by tag reuses a fragment the FragmentManager already holds, instead of
            // adding a second one.
            Fragment findFragment = fragmentManager.findFragmentByTag(tag);
            if (findFragment == null) {
                findFragment = MedicalChannelTagFragment.newInstance(
                        intent.getStringExtra("type"),
                        intent.getStringExtra("city_id"),
                        intent.getStringExtra("top_id"),
                        intent.getStringExtra("sub_id"),
                        intent.getStringExtra("tag_id")
                );
                transaction.replace(R.id.content_frame, findFragment, tag);
            } else {
                transaction.show(findFragment);
            }
            currentFragment = findFragment;
        } else {
            String tag = GeneralChannelFragment.class.getSimpleName();
            Fragment findFragment = fragmentManager.findFragmentByTag(tag);
            if (findFragment == null) {
                findFragment = GeneralChannelFragment.newInstance(intent.getExtras());
                transaction.replace(R.id.content_frame, findFragment, tag);
            } else {
                transaction.show(findFragment);
            }
            currentFragment = findFragment;
        }
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    public static void startById(Context context, long id) {
        // startById(ctx, 5) passes the guard with a null category and puts only the id extra.
        startWithParams(context, (GuideChannel) null, id, 0L, 0L, null);
    }

    public static void startWithCategory(Context context, GuideChannel category, long childCategory) {
        startWithParams(context, category, 0L, childCategory, 0L, null);
    }

    public static void startWithParams(Context context, GuideChannel category, long id, long childCategory, long tagId, String type) {
        // Needs a context and at least one of category, id or tagId. A child category alone is not
        // enough, so startWithCategory with a null category starts nothing.
        if (context == null || (category == null && id == 0L && tagId == 0L)) return;
        Intent intent = new Intent(context, GeneralChannelActivity.class);
        if (category != null) {
            // A trip channel with no child category opens TripHomeActivity instead. It carries the
            // category id as a long plus its sort order, not the category object.
            if (category.isTripChannel() && childCategory <= 0) {
                intent.setClass(context, TripHomeActivity.class);
                intent.putExtra("id", (long) category.getId());
                intent.putExtra("category_sort_order", category.getSort());
            } else {
                intent.putExtra("category", category);
            }
        }
        // Each numeric extra is put only when positive, so 0 means absent. An id above 0 is put
        // after the trip branch and would replace that branch's "id" extra.
        if (childCategory > 0) {
            intent.putExtra("category_child_id", childCategory);
        }
        if (id > 0) {
            intent.putExtra("id", id);
        }
        if (tagId > 0L) {
            intent.putExtra("category_tag_id", tagId);
        }
        // Only the exact string "DESTINATION" sets the flag.
        if ("DESTINATION".equals(type)) {
            intent.putExtra("isDestination", true);
        }
        context.startActivity(intent);
    }

    public static void startMedicalTags(Context context, String type, String cityId, String topId, String subId, String tagId) {
        Intent intent = new Intent(context, GeneralChannelActivity.class);
        intent.putExtra("type", type);
        // This fragment_type value is what makes init choose MedicalChannelTagFragment.
        intent.putExtra("fragment_type", MedicalChannelTagFragment.class.getSimpleName());
        intent.putExtra("city_id", cityId);
        intent.putExtra("top_id", topId);
        intent.putExtra("sub_id", subId);
        intent.putExtra("tag_id", tagId);
        context.startActivity(intent);
    }

    public static void startByTagId(Context context, long tagId) {
        startWithParams(context, (GuideChannel) null, 0L, 0L, tagId, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.pribenex_tag_detail_main_activity_v3);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the first chance at the key. If it returns true the event is consumed;
        // otherwise the default handling runs.
        if (currentFragment instanceof GeneralChannelFragment) {
            if (((GeneralChannelFragment) currentFragment).onBackKeyPressed(keyCode, event)) {
                return true;
            }
        } else if (currentFragment instanceof MedicalChannelTagFragment) {
            if (((MedicalChannelTagFragment) currentFragment).onFragmentKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
