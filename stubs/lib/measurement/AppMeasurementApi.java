// Stand-in for the measurement SDK's AppMeasurementSdk (play-services-measurement-api, not served): with no
// Firebase project set up, events and user properties are accepted and dropped.
package measurement;

import android.content.Context;
import android.os.Bundle;

public class AppMeasurementApi {
    private static AppMeasurementApi instance;
    private boolean dataCollectionEnabled = true;

    public static synchronized AppMeasurementApi getInstance(Context context, String origin, String eventName,
                                                             String appId, Bundle bundle) {
        if (instance == null) {
            instance = new AppMeasurementApi();
            if (bundle != null) {
                instance.dataCollectionEnabled = bundle.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
        return instance;
    }

    public void logEvent(String origin, String name, Bundle params) {
    }

    public void setUserProperty(String origin, String name, Object value) {
    }

    public void setDataCollectionEnabled(boolean enabled) {
        dataCollectionEnabled = enabled;
    }
}
