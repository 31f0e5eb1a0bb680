package com.draleren.expressnews.user.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.more.set.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import uk.co.com.belvonor.android.R;

/**
 * Profile background: the background picker opens on the official pictures that the server
 * offers.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAlbumActivityTest {

    @Test
    public void listsTheOfficialBackgroundPictures() throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
        UserAlbumActivity activity = Robolectric.buildActivity(UserAlbumActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        RecyclerView list = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.recycler_view);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2) {
                break;
            }
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
