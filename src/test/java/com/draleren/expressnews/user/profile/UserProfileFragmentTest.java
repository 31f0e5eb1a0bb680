package com.draleren.expressnews.user.profile;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.testutil.Ui;
import com.mb.library.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import uk.co.com.belvonor.android.R;

/**
 * A user's profile: opened on a user id, it shows that user's name from the server in the header
 * and the title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    public static class Host extends BaseActivity {
    }

    @Test
    public void showsTheUsersNameFromTheServer() throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        UserProfileFragment fragment = UserProfileFragment.newInstance("2", "", null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView name = fragment.requireView().findViewById(R.id.user_header_name);
        Ui.waitFor(() -> "Mia".contentEquals(name.getText()));
        assertEquals("Mia", name.getText().toString());
        TextView title = fragment.requireView().findViewById(R.id.title_text);
        assertEquals("Mia", title.getText().toString());
    }
}
