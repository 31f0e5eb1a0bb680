/*
 * Supplies the device id, descriptive strings and network addresses. getUdid is the only method
 * that writes state: it reads the id from private preferences and, on the first call, creates and
 * stores a random one. The model, summary and signature strings are built from Build fields. The
 * address methods query the network stack directly.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.mb.library.app.App;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * This device: the id the app made for it on first use (kept in preferences), its model, and
 * network addresses for the debug screens. The address lookups block.
 */
public class DeviceInfo {

    private static final String PREFS_NAME = "com.belvonor.device";
    private static final String KEY_UDID = "udid";
    private static final String DOWNLOAD_URL = "https://app.example/download";

    /**
     * Synchronized so that two first calls at once cannot each create and store a different id.
     */
    public static synchronized String getUdid(Context context) {
        // Without a context there are no preferences to read, so an empty string is returned and
        // nothing is stored.
        if (context == null) {
            return "";
        }
        // The application context reaches the same preferences file from any screen and holds no
        // activity.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String udid = prefs.getString(KEY_UDID, null);
        if (udid == null) {
            // A random UUID with its four dashes removed leaves 32 hex characters.
            udid = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so later calls in this process see the same id.
            prefs.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }

    public static String getDeviceId(Context context) {
        return getUdid(context);
    }

    public static String getDeviceId() {
        // Uses the app-wide context, for callers that have none of their own.
        return getUdid(App.getAppContext());
    }

    public static String getDeviceModel(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceName(Context context) {
        return getDeviceModel(context);
    }

    /** Model and Android version, for feedback mails and analytics. */
    public static String getSummary(Context context) {
        // Joins maker and model, the Android release and the API level, giving for example "Maker
        // Model/Android 13/33".
        return getDeviceModel(context) + "/Android " + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT;
    }

    public static String getInfo(Context context) {
        return getSummary(context);
    }

    public static String read(Context context) {
        return getSummary(context);
    }

    public static String getDownloadUrl(Context context) {
        return DOWNLOAD_URL;
    }

    public static String getEmailSignature(Context context) {
        return "Android " + Build.VERSION.RELEASE + " / " + getDeviceModel(context) + "\n" + DOWNLOAD_URL;
    }

    public static String getHostIp(String host) {
        try {
            // Resolving the name may query DNS; any failure, such as an unknown host, gives null.
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /** The first IPv4 address of this device that is not a loopback one. */
    public static String getPublicIp() {
        try {
            // Interfaces and their addresses are checked in the order the system lists them, and
            // the first non-loopback IPv4 address is returned. It belongs to this device's own
            // interfaces, so behind a router it is a private address.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure to list interfaces is logged and ends the search with null, the same
            // result as finding no address.
            e.printStackTrace();
        }
        return null;
    }
}
