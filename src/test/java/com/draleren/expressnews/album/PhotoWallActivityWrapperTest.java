/*
 * Tests the wrapper activity that turns the router's picker extras into a photo wall request and
 * then handles its result. open targets the wrapper and runs it through setup, after which it is
 * expected to have started the wall for a result. The avatar case maps the crop extras to the
 * customer_crop mode and returns a single path. The new post case maps to select_more with the
 * pick count and, on a result, starts the tagging screen and finishes.
 */
package com.draleren.expressnews.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The router's photo pickers (avatar crop, several images for a post) open the photo wall in the
 * matching album mode through the wrapper, which hands the picked images back, or for a new post
 * goes on to tagging them.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallActivityWrapperTest {

    /**
     * The test intents are built without a component; setClass points them at the wrapper so that
     * buildActivity launches it.
     */
    private static ActivityController<PhotoWallActivityWrapper> open(Intent request) {
        request.setClass(RuntimeEnvironment.getApplication(), PhotoWallActivityWrapper.class);
        return Robolectric.buildActivity(PhotoWallActivityWrapper.class, request).setup();
    }

    @Test
    public void avatarPickerCropsToTheAskedSizeAndHandsTheImageBack() {
        // as DeepLinkRouter.startPhotoWallPicker(context, 1, 240, 240, 1.0F, true, code) puts it
        Intent request = new Intent().putExtra("extra_pic_width", 240).putExtra("extra_pic_height", 240)
                .putExtra("extra_pic_ratio", 1.0F).putExtra("extra_show_crop_ui", true).putExtra("pickNum", 1);
        PhotoWallActivityWrapper wrapper = open(request).get();
        ShadowActivity.IntentForResult wall = shadowOf(wrapper).getNextStartedActivityForResult();
        // The wall is expected to be the started component, in crop mode, with the requested width
        // carried over from extra_pic_width to picwidth.
        assertEquals("com.draleren.expressnews.album.PhotoWallActivity", wall.intent.getComponent().getClassName());
        assertEquals("customer_crop", wall.intent.getStringExtra("album"));
        assertEquals(240, wall.intent.getIntExtra("picwidth", 0));

        Intent picked = new Intent().putExtra("imagepath", "/sdcard/crop.jpg");
        // For a crop, the wall hands back a single path string under imagepath, which the wrapper
        // is expected to return unchanged with RESULT_OK before finishing.
        shadowOf(wrapper).receiveResult(wall.intent, Activity.RESULT_OK, picked);
        assertTrue(wrapper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wrapper).getResultCode());
        assertEquals("/sdcard/crop.jpg", shadowOf(wrapper).getResultIntent().getStringExtra("imagepath"));
    }

    @Test
    public void newPostPicksSeveralImagesAndGoesOnToTaggingThem() {
        Intent request = new Intent().putExtra("pickNum", 9).putExtra("action_from", "new_post");
        PhotoWallActivityWrapper wrapper = open(request).get();
        Intent wall = shadowOf(wrapper).getNextStartedActivityForResult().intent;
        // With no crop extras and a pick count of 9, the mode is select_more; the count is passed
        // on as PICK_NUM and the new_post origin is forwarded unchanged.
        assertEquals("select_more", wall.getStringExtra("album"));
        assertEquals(9, wall.getIntExtra("PICK_NUM", 0));
        assertEquals("new_post", wall.getStringExtra("action_from"));

        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        // For several images, the result is a string list under the same imagepath key, unlike the
        // single string in the crop case.
        shadowOf(wrapper).receiveResult(wall, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imagepath", paths));
        Intent tagging = shadowOf(wrapper).getNextStartedActivity();
        assertEquals(ActivityPribeNexAddTip.class.getName(), tagging.getComponent().getClassName());
        // tip_image_list is read as one string and only checked to contain the second path, so
        // this test leaves its exact format open.
        assertTrue(tagging.getStringExtra("tip_image_list").contains("/sdcard/b.jpg"));
        assertTrue(wrapper.isFinishing());
    }
}
