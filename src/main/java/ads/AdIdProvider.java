package ads;

import android.content.Context;

/**
 * The device's advertising id, sent with web pages that track campaigns. The id comes from Google
 * Play services, which this build does not have, so it is empty, as on a device without them.
 */
public class AdIdProvider {

    public static String getAdId(Context context) {
        return "";
    }
}
