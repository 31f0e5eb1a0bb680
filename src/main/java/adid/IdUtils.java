package adid;

import android.content.Context;

/**
 * The device's advertising id. There is no ad service in this build, so there is none: an empty
 * string, as a device answers with ad tracking limited.
 */
public class IdUtils {

    public static String getIdfa(Context context) {
        return "";
    }
}
