package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.draleren.expressnews.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.testutil.Ui;

/**
 * Background sync: a publishing result kept on the device is sent when the app's main
 * screen resumes, and dropped once the server took it.
 */
@RunWith(RobolectricTestRunner.class)
public class UgcDbSyncTest {

    @Test
    public void aKeptResultIsSentWhenTheAppResumes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UgcDbSync.saveRecord(app, 1, 2, 3);
        Robolectric.buildActivity(MainActivity.class).setup();
        Ui.waitFor(() -> AppDatabase.getInstance(app).ugcSubmitFailureDao().getAll().isEmpty());
        assertTrue(AppDatabase.getInstance(app).ugcSubmitFailureDao().getAll().isEmpty());
        assertEquals(1, ApiServer.store().all("ugcResults").size());
    }
}
