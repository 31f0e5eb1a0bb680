/*
 * Static forwards to NetworkUtil; isConnected, isNetworkAvailable and isNetworkConnected make the
 * identical call, so they always agree, while isWifi asks separately.
 */
package network;

import android.content.Context;

import util.NetworkUtil;

/**
 * Whether the device can reach the network now.
 */
public final class NetworkUtils {

    /**
     * No instances; only the static methods are used.
     */
    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }

    public static boolean isWifi(Context context) {
        return NetworkUtil.isWifi(context);
    }
}
