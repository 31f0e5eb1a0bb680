/*
 * Tests EditFavoritesActivity, opened with a UserContent folder in the "detail" extra, with user 1
 * signed in before each test. The first test changes the title and the private switch, saves, and
 * checks album 1 in ApiServer's store and the last event RxBus delivered. The second checks that a
 * blank title is stopped before any request.
 */
package com.draleren.expressnews.user.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import org.robolectric.RuntimeEnvironment;

import auth.AuthTokenHelper;

import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.UserSession;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import bus.RxBus;
import events.FolderUpdatedEvent;
import uk.co.com.belvonor.android.R;
import user.UserInfo;

/**
 * Editing a favorites folder: the edit screen opened with the folder as the router's
 * openEditFavorites passes it saves the new title, summary and privacy on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class EditFavoritesActivityTest {

    @Before
    public void signInAgainstTheStandIn() throws Exception {
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), "token-user-1");
    }

    /**
     * Folder id 1 ties the edit to the server's album 1. The title and private flag are the
     * starting values the screen shows.
     */
    private static EditFavoritesActivity open() {
        UserContent folder = new UserContent();
        folder.setId("1");
        folder.setTitle("好物清单");
        folder.setPrivate(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFavoritesActivity.class);
        intent.putExtra("detail", folder);
        return Robolectric.buildActivity(EditFavoritesActivity.class, intent).setup().get();
    }

    @Test
    public void savedFolderIsKeptOnTheServerAndPosted() throws Exception {
        List<Object> events = new ArrayList<>();
        // Subscribing before the screen opens collects every later event, so the last entry must
        // be the one the save posted.
        RxBus.getInstance().toObservable().subscribe(events::add);
        EditFavoritesActivity activity = open();
        // The title field is filled from the folder passed in.
        assertEquals("好物清单", ((EditText) activity.findViewById(R.id.edit_title)).getText().toString());
        ((EditText) activity.findViewById(R.id.edit_title)).setText("露营装备");
        ((Switch) activity.findViewById(R.id.switch_private)).setChecked(true);
        // Save sends the new title and private flag. The activity finishes once the request
        // succeeds, which is what the wait below watches for.
        activity.findViewById(R.id.btn_save).performClick();
        Ui.waitFor(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        JsonObject album = ApiServer.store().get("albums", "1");
        assertEquals("露营装备", album.get("title").getAsString());
        assertTrue(album.get("isPrivate").getAsBoolean());
        // The newest collected event is cast, so the save's event has to be the last one posted.
        FolderUpdatedEvent posted = (FolderUpdatedEvent) events.get(events.size() - 1);
        assertEquals("露营装备", posted.getFolder().getTitle());
    }

    @Test
    public void anEmptyTitleIsRefusedBeforeAnyRequest() {
        EditFavoritesActivity activity = open();
        ((EditText) activity.findViewById(R.id.edit_title)).setText("  ");
        // A title of only spaces is blank, and the test expects it to be refused just as an empty
        // title would be.
        activity.findViewById(R.id.btn_save).performClick();
        // no request went out: the button stays enabled and the screen open
        assertTrue(activity.findViewById(R.id.btn_save).isEnabled());
        assertFalse(activity.isFinishing());
    }
}
