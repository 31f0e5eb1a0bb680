/*
 * Vibrates the device for the given number of milliseconds, using the activity's vibrator service.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibrateUtils {

    public static void vibrate2(Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);

    }
}
