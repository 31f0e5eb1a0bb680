package consent;

import android.app.Activity;
import android.content.Context;

import com.mb.library.utils.AppContextHolder;

/**
 * Whether the user has consented to personalised ads and analytics. Consent is given with the
 * privacy policy (setConsentGranted) and kept in preferences; init hands the stored answer on,
 * as this build has no consent form of an ad SDK to show.
 */
public class ConsentManager {

    private static final String PREFS = "consent";
    private static final String KEY_GRANTED = "granted";

    public interface ConsentCallback {
        void onConsentResult(boolean granted);
    }

    private final Activity activity;

    public ConsentManager(Activity activity) {
        this.activity = activity;
    }

    public static void setConsentGranted(boolean granted) {
        Context context = AppContextHolder.get();
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_GRANTED, granted).apply();
        }
    }

    public void init(Activity activity, ConsentCallback callback) {
        Context context = activity != null ? activity : this.activity;
        boolean granted = context != null
                && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_GRANTED, false);
        if (callback != null) {
            callback.onConsentResult(granted);
        }
    }
}
