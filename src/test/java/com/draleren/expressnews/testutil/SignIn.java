package com.draleren.expressnews.testutil;

import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.UserSession;

import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import auth.AuthTokenHelper;
import user.UserInfo;

/** Points the app at the stand-in server and signs in one of its seeded users, as the login screen leaves it. */
public final class SignIn {
    private SignIn() {
    }

    /** The seeded user of that id (1 to 3), whose token is token-user-&lt;id&gt;. */
    public static void as(String userId) throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
        UserInfo me = new UserInfo();
        me.setId(userId);
        UserSession.saveUserInfo(me);
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), "token-user-" + userId);
    }
}
