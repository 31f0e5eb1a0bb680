package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import config.BuildFlags;

/**
 * What kind of network the device is on now, read from the system's connectivity service, and
 * which search tabs the build leaves out.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    private static boolean hasTransport(Context context, int transport) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasTransport(transport);
    }

    public static boolean isWifi(Context context) {
        return hasTransport(context, NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isEthernet(Context context) {
        return hasTransport(context, NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    public static boolean isVpn(Context context) {
        return hasTransport(context, NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean isMetered(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.isActiveNetworkMetered();
    }

    /** The mobile generation (2, 3 or 4) of the active cellular network, 0 when not on one. */
    private static int mobileGeneration(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            default:
                return 3;
        }
    }

    public static boolean is2G(Context context) {
        return mobileGeneration(context) == 2;
    }

    public static boolean is3G(Context context) {
        return mobileGeneration(context) == 3;
    }

    public static boolean is4G(Context context) {
        return mobileGeneration(context) == 4;
    }

    /** No connection, or a 2G one. */
    public static boolean isSlow(Context context) {
        return !isConnected(context) || is2G(context);
    }

    /** Whether this build leaves out the posts tab of search (the tabs after it move down one). */
    public static boolean isUgcTabHidden(Context context) {
        return !BuildFlags.ugcEnabled;
    }

    /** Whether this build leaves out the guides tab of search. */
    public static boolean isGuideTabHidden(Context context) {
        return BuildFlags.guideDisabled;
    }

    /** The external files directory (FileUtils.primaryDir) is mounted for reading and writing. */
    public static boolean isPrimaryAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's internal files directory (FileUtils.secondaryDir) is there. */
    public static boolean isSecondaryAvailable(Context context) {
        return context != null && context.getFilesDir() != null;
    }
}
