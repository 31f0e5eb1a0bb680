/*
 * Opens the photo wall in the select_more mode with a limit of nine and taps the first grid cell,
 * expecting an image capture request. A successful result from the camera must then finish the
 * wall, with the photo's path as the first entry of the imagepath list. Storage is marked mounted
 * and the camera and storage permissions are granted before the screen opens.
 */
package com.draleren.expressnews.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * Pick images: on the photo wall of a new post, the camera tile takes a photo, which goes
 * back to the post as its picked image.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallActivityTest {

    @Test
    public void aPhotoTakenFromTheWallIsHandedBack() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivity.class)
                .putExtra("album", "select_more").putExtra("PICK_NUM", 9);
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class, open).setup().get();
        Ui.texts(wall.findViewById(R.id.photo_wall_layout));

        ((GridView) wall.findViewById(R.id.photo_wall_grid)).getChildAt(0).performClick();
        // The first grid cell is the camera tile, so the click starts an activity for a result
        // instead of selecting a photo.
        ShadowActivity.IntentForResult camera = shadowOf(wall).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The camera returns no data intent; the test expects the wall to hand back its own
        // originalPath as the picked image.
        shadowOf(wall).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(wall.isFinishing());
        assertEquals(wall.originalPath, shadowOf(wall).getResultIntent().getStringArrayListExtra("imagepath").get(0));
    }
}
