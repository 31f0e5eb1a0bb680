/*
 * Builds UserAlbumActivity with no extras and expects its recycler view to fill with exactly the
 * two official background pictures the server offers.
 */
package com.draleren.expressnews.user.profile;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/**
 * Profile background: the background picker opens on the official pictures that the server
 * offers.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAlbumActivityTest {

    @Test
    public void listsTheOfficialBackgroundPictures() throws Exception {
        UserAlbumActivity activity = Robolectric.buildActivity(UserAlbumActivity.class).setup().get();
        // Each part of the condition guards the next: the view, then its adapter, must exist
        // before the item count is read, and the count must reach 2.
        Ui.waitFor(() -> {
            RecyclerView shown = activity.findViewById(R.id.recycler_view);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2;
        });
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
