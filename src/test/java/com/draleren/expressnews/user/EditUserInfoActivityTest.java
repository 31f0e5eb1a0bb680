/*
 * Tests the avatar flow of EditUserInfoActivity. Each test clicks the avatar row, takes the intent
 * the screen started for a result, and hands back an Intent whose "imagepath" extra names a file
 * written to the cache dir: a 24 x 24 PNG in the first test, plain text in the second. The first
 * test signs in as user 1 and checks both the toast and the users collection in ApiServer's store.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;
import auth.AuthTokenHelper;
import uk.co.com.belvonor.android.R;
import user.UserInfo;

/**
 * Edit profile: the avatar row opens the photo wall, and the picture picked there is
 * uploaded as the signed-in user's new avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        // The test signs in as seeded user 1 with token-user-1, the same steps SignIn.as takes, so
        // the upload is made for that user.
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), "token-user-1");
        EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();

        screen.findViewById(R.id.icon_info_layout).performClick();
        ShadowActivity.IntentForResult wall = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoWallActivity.class.getName(), wall.intent.getComponent().getClassName());
        assertEquals("avatar", wall.intent.getStringExtra("album"));

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A blank ARGB_8888 bitmap compressed at quality 100 gives a real PNG file that can be
            // decoded.
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers RESULT_OK to the screen's onActivityResult as if the photo wall
        // had returned.
        shadowOf(screen).receiveResult(wall.intent, Activity.RESULT_OK, new Intent().putExtra("imagepath", picked.getPath()));

        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        // Either string passes, so the check holds under the Chinese or the English resources.
        assertTrue(toast, "头像修改成功".equals(toast) || "Update Success".equals(toast));
        // Any user record whose JSON holds an /img/avatar- path shows that the upload reached the
        // server.
        assertNotNull(ApiServer.store().first("users", u -> u.toString().contains("/img/avatar-")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFileThatIsNoPictureLeavesTheScreenOpen() throws Exception {
        // NATIVE graphics mode runs the real Bitmap decoder, so the text file is decoded as it
        // would be on a device.
        EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        screen.findViewById(R.id.icon_info_layout).performClick();
        ShadowActivity.IntentForResult wall = shadowOf(screen).getNextStartedActivityForResult();

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.txt");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("not a picture".getBytes());
        }
        shadowOf(screen).receiveResult(wall.intent, Activity.RESULT_OK, new Intent().putExtra("imagepath", picked.getPath()));

        // Passing means the bad file left the screen open and nothing was thrown out of
        // onActivityResult.
        assertFalse(screen.isFinishing());
    }
}
