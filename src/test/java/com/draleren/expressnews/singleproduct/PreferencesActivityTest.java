/*
 * Drives the preferences screen: it picks the female gender card, presses the step button three
 * times, then checks the activity is finishing with RESULT_OK and that some stored device record
 * has gender "2". The settle helper alternates running queued main-looper work with short sleeps.
 * This lets replies from other threads arrive and their main-thread callbacks run within the given
 * time.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;
import uk.co.com.belvonor.android.R;

/**
 * Shopping preferences (the gender, categories, tags screen of product/preference): the
 * chosen gender is saved on the server and the screen closes with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    /**
     * Runs the main looper dry about every 10 ms until the time is up; settle(300), for example,
     * gives roughly 30 rounds. Real time passes between rounds, so work finishing on other threads
     * gets its posted callbacks run.
     */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void chosenGenderIsSavedOnTheLastStep() throws Exception {
        ActivityController<PreferencesActivity> controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
        PreferencesActivity activity = controller.get();
        // Gives the screen's first load time to finish before the gender card is clicked.
        settle(1500);

        View female = activity.findViewById(R.id.card_gender_female);
        female.performClick();
        assertTrue(activity.findViewById(R.id.image_gender_female).isSelected());
        View step = activity.findViewById(R.id.btn_step);
        // Three presses walk the screen through its steps and past the last one, where the test
        // name places the save.
        for (int i = 0; i < 3; i++) {
            step.performClick();
            settle(300);
        }
        settle(1500);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Any device record with gender "2" counts, since the store may hold more than one device.
        boolean saved = false;
        for (JsonObject device : ApiServer.store().all("devices")) {
            saved |= device.has("gender") && "2".equals(device.get("gender").getAsString());
        }
        assertTrue(saved);
    }
}
