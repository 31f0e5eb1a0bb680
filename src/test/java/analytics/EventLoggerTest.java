/*
 * Logs one click whose value map names the page home-search-bar, then polls the test server's
 * eventLogs store until an entry holding that marker appears, and asserts that it did. The logger
 * is built on the Robolectric application and given a null second argument.
 */
package analytics;

import static org.junit.Assert.assertTrue;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;

/**
 * Telemetry: a click event the app logs reaches the server's event log.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

    private static boolean logged(String marker) {
        // Matches on a substring of the entry's text, so any logged field that holds the marker
        // counts.
        return ApiServer.store().first("eventLogs", e -> e.toString().contains(marker)) != null;
    }

    @Test
    public void aClickIsLogged() throws Exception {
        Map<String, Object> value = new HashMap<>();
        value.put("page", "home-search-bar");
        new EventLogger(RuntimeEnvironment.getApplication()).logEventClick(value, null);
        Ui.waitFor(() -> logged("home-search-bar"));
        assertTrue(logged("home-search-bar"));
    }
}
