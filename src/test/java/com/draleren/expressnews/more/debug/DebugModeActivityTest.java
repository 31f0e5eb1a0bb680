/*
 * Robolectric tests that build the debug menu and the city list activities in-process and check
 * what they leave behind: the stored preferences, the static App flag and the text each screen
 * shows. The second test picks a city in one activity and then reads it back in a newly built
 * menu.
 */
package com.draleren.expressnews.more.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.testutil.Ui;
import com.mb.library.app.App;
import com.mb.library.ui.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * Debug tools: the debug menu (opened by its action from the settings screen) switches
 * the console log; its city list shows the stand-in's cities, and a tapped one becomes the city
 * the menu shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugModeActivityTest {

    @Test
    public void theMenuSwitchesTheConsoleLogOn() {
        Intent open = new Intent("com.draleren.expressnews.action.DEBUG_MENU");
        // The intent is first resolved through the package manager, so the test fails if the
        // action is not mapped to DebugModeActivity, not only if the screen misbehaves.
        assertEquals(DebugModeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
        DebugModeActivity menu = Robolectric.buildActivity(DebugModeActivity.class, open).setup().get();
        // The preference is forced off after setup so the click starts from a known state and the
        // assertions below can expect it to be on.
        AppPrefs.setPrintSystemOutLog(menu, false);
        menu.findViewById(R.id.btn_app_debug_sysout).performClick();

        // The click must update this static field as well as the stored preference.
        assertTrue(App.sysoutLogEnabled);
        assertTrue(((TextView) menu.findViewById(R.id.tv_app_debug_sysout_printf)).getText().toString().endsWith("已开启"));
    }

    @Test
    public void aCityPickedFromTheListIsTheMenusCity() throws Exception {
        AllCityListActivity cities = Robolectric.buildActivity(AllCityListActivity.class).setup().get();
        View root = cities.findViewById(android.R.id.content);
        // Rows are read only after Ui.waitFor finds this city, so the row click below does not act
        // on an empty list.
        assertTrue(Ui.waitFor(root, "洛杉矶"));
        assertTrue(Ui.shows(root, "纽约"));

        ListView rows = ((PullToRefreshListView) cities.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Clicks the child view at index 1, with position and id 1; the assertion below expects
        // that row to be this city.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals("洛杉矶", AppPrefs.getUserSetCity(cities).getName());

        // This menu is built only after the pick, so the city it shows comes from what AppPrefs
        // stored.
        DebugModeActivity menu = Robolectric.buildActivity(DebugModeActivity.class).setup().get();
        assertEquals("洛杉矶", ((TextView) menu.findViewById(R.id.cityName)).getText().toString());
    }
}
