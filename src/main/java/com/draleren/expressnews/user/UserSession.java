/*
 * Holds one static UserInfo together with the save stamp it was loaded with. Every getter goes
 * through current(), which reads preferences on first use. saveUserInfo and logout each write the
 * JSON and a new stamp in one edit, then adopt that stamp. This keeps the copy in memory matched
 * with what was written, and lets needsRefresh spot writes made elsewhere.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mb.library.app.App;

import user.UserInfo;

/**
 * The signed-in user, kept in preferences so it outlives the process. Reads come from a copy in
 * memory; needsRefresh() tells when another save has changed the stored user since that copy was
 * read, and refresh() reads it again.
 */
public class UserSession {

    private static final String PREFS_NAME = "user_session";
    private static final String KEY_USER = "user_info";
    private static final String KEY_SAVED_AT = "saved_at";

    private static UserInfo user;
    /**
     * -1 means never loaded, which current() checks. Stored stamps read as 0 when absent, so no
     * real stamp is negative.
     */
    private static long loadedSavedAt = -1;

    private UserSession() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return getPreferences(App.getInstance());
    }

    private static synchronized UserInfo current() {
        if (loadedSavedAt < 0) {
            refresh();
        }
        return user;
    }

    public static synchronized boolean needsRefresh() {
        // A missing stamp reads as 0. After refresh() on empty preferences the two match and this
        // returns false.
        return loadedSavedAt != prefs().getLong(KEY_SAVED_AT, 0);
    }

    public static synchronized void refresh() {
        SharedPreferences prefs = prefs();
        loadedSavedAt = prefs.getLong(KEY_SAVED_AT, 0);
        String json = prefs.getString(KEY_USER, null);
        // A missing user key clears the copy in memory, so a logged-out state read back gives
        // null.
        user = json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public static synchronized void saveUserInfo(UserInfo userInfo) {
        // Null is ignored rather than stored. Clearing the user goes through logout().
        if (userInfo == null) {
            return;
        }
        store(new Gson().toJson(userInfo));
        user = userInfo;
    }

    public static synchronized void logout() {
        store(null);
        user = null;
    }

    private static void store(String json) {
        // Keeps stamps strictly increasing even if the clock moves back. With loadedSavedAt 5000
        // and the clock at 4000, the stamp is 5001.
        long savedAt = Math.max(System.currentTimeMillis(), loadedSavedAt + 1);
        // apply() writes to disk in the background, while reads through the same SharedPreferences
        // object see the new values at once.
        prefs().edit().putString(KEY_USER, json).putLong(KEY_SAVED_AT, savedAt).apply();
        loadedSavedAt = savedAt;
    }

    public static boolean isLoggedIn() {
        UserInfo info = current();
        // A stored user counts as logged in only when its id is non-empty.
        return info != null && !TextUtils.isEmpty(info.getId());
    }

    public static UserInfo getUserInfo() {
        return current();
    }

    /**
     * "" when nobody is signed in.
     */
    public static String getUserId() {
        UserInfo info = current();
        return info == null || info.getId() == null ? "" : info.getId();
    }

    public static String getUserName() {
        UserInfo info = current();
        // Only a missing user maps to "". The name itself is returned as it is, null included.
        return info == null ? "" : info.getName();
    }

    public static String getAvatar() {
        UserInfo info = current();
        return info == null ? "" : info.getAvatar();
    }

    /**
     * The account the user signs in with.
     */
    public static String getEmail() {
        UserInfo info = current();
        return info == null ? "" : info.getEmail();
    }

    /**
     * Whether email is a usable address; if not, says so to the user.
     */
    public static boolean checkEmail(String email, Context context) {
        // Removes only the space character, wherever it occurs, before checking. A null email is
        // treated as empty.
        String trimmed = email == null ? "" : email.replace(" ", "");
        if (TextUtils.isEmpty(trimmed)) {
            // The first toast is for an empty entry and the second for an address the email
            // pattern rejects.
            Toast.makeText(context, "请输入邮箱", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(trimmed).matches()) {
            Toast.makeText(context, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
