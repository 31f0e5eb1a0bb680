/*
 * Static helpers that keep the local deal feed's new-item count and per-business red packet flags
 * in one private SharedPreferences file, writing with apply.
 */
package app.local.venue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class LocalPrefs {
    private static final String LOCAL_PREFERENCE = "LOCAL_PREFERENCE";
    private static final String LOCAL_DEAL_FEED_NEW_COUNT = "key_deal_feed_new_count";
    private static final String LOCAL_BIZ_RED_PACKET = "key_business_red_packet_";

    public static void setDealFeedNewCount(@NonNull Context context, int count) {
        // Negative counts are clamped, so -5 is stored as 0.
        if (count < 0) {
            getPrefs(context).edit().putInt(LOCAL_DEAL_FEED_NEW_COUNT, 0).apply();
            return ;
        }

        getPrefs(context).edit().putInt(LOCAL_DEAL_FEED_NEW_COUNT, count).apply();
    }

    public static int getDealFeedNewCount(@NonNull Context context) {
        // Returns 0 when nothing has been stored yet.
        return getPrefs(context).getInt(LOCAL_DEAL_FEED_NEW_COUNT, 0);
    }

    private static SharedPreferences getPrefs(@NonNull Context context) {
        return context.getSharedPreferences(LOCAL_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static boolean hasBusinessRedPacket(@NonNull Context context, String businessId) {
        // The key is the prefix plus the id, so "42" reads "key_business_red_packet_42"; a null id
        // gives the suffix "null". The default is false.
        return getPrefs(context).getBoolean(LOCAL_BIZ_RED_PACKET + businessId, false);
    }

    public static void setBusinessRedPacket(@NonNull Context context, String businessId, boolean hasRedPacket) {
        getPrefs(context).edit().putBoolean(LOCAL_BIZ_RED_PACKET + businessId, hasRedPacket).apply();
    }
}
