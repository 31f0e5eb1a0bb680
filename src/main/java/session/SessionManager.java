package session;

import android.content.Context;
import android.webkit.CookieManager;

import auth.AuthTokenHelper;

/**
 * What a session with one server leaves behind: the auth token and the web cookies. reset drops
 * both, so nothing from the previous server is sent to the next one.
 */
public class SessionManager {

    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
    }

    public void reset() {
        AuthTokenHelper.saveToken(context, "");
        CookieManager.getInstance().removeAllCookies(null);
    }
}
