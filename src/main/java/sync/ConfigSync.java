/*
 * Downloads a config text on a new thread for each call, with the device id added as a "deviceId"
 * query parameter. It stores the response body under "config" in the "config_sync" preferences and
 * reports success or failure on the main thread. All calls share one instance and its single
 * OkHttpClient. When syncs overlap, each one writes the same key, so the last to finish wins.
 */
package sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.functions.Consumer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the app's remote config from a server and keeps it, e.g. after the debug screen
 * switched servers. The callback hears on the main thread whether it worked.
 */
public class ConfigSync {

    private static final ConfigSync INSTANCE = new ConfigSync();
    private static final String PREFS = "config_sync";

    private final OkHttpClient client = new OkHttpClient();

    public static ConfigSync getInstance() {
        return INSTANCE;
    }

    public void sync(Context context, String url, String deviceId, Consumer<Boolean> callback) {
        // The application context is taken before the thread starts, so the worker never holds the
        // caller itself.
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            boolean ok = false;
            HttpUrl httpUrl = HttpUrl.parse(url);
            // A url that HttpUrl cannot parse skips the request and reports false.
            if (httpUrl != null) {
                HttpUrl withDevice = httpUrl.newBuilder().addQueryParameter("deviceId", deviceId).build();
                try (Response response = client.newCall(new Request.Builder().url(withDevice).build()).execute()) {
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body leaves ok false and stores nothing.
                    if (response.isSuccessful() && body != null) {
                        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                                .putString("config", body.string()).apply();
                        ok = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The lambda cannot capture ok because ok is reassigned, so its value is copied into a
            // final local.
            boolean result = ok;
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    // Any exception thrown by the callback is caught and printed, so it does not
                    // escape on the main thread.
                    callback.accept(result);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            });
        }).start();
    }
}
