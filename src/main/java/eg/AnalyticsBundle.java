package eg;

import android.content.Context;
import android.os.Bundle;

import com.draleren.expressnews.user.UserSession;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mb.library.utils.AppContextHolder;

/**
 * Events sent to Firebase Analytics as parameter bundles. Event names take "_" for "-", as
 * Firebase requires ("dm-sp-buy" is sent as "dm_sp_buy").
 */
public class AnalyticsBundle {

    public static void logEvent(String name, Bundle params) {
        Context context = AppContextHolder.get();
        if (context == null || name == null) {
            return;
        }
        FirebaseAnalytics.getInstance(context).logEvent(name.replace('-', '_'), params);
    }

    /** A copy of the parameters with the signed-in user's id ("uid") added. */
    public static Bundle withCommonParams(Bundle params) {
        Bundle result = params != null ? new Bundle(params) : new Bundle();
        if (UserSession.isLoggedIn()) {
            result.putString("uid", UserSession.getUserId());
        }
        return result;
    }

    public static Bundle toParams(Bundle params) {
        return withCommonParams(params);
    }

    public static Bundle fromBundle(Bundle params) {
        return withCommonParams(params);
    }
}
