package login;

import com.draleren.expressnews.user.UserSession;

/**
 * Whether a user is signed in, under the names the screens ask it by (the tracking calls send
 * their user-bound events only then).
 */
public final class LoginChecker {

    private LoginChecker() {
    }

    public static boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static boolean check() {
        return isLoggedIn();
    }

    public static boolean isEnabled() {
        return isLoggedIn();
    }

    public static boolean shouldTrack() {
        return isLoggedIn();
    }
}
