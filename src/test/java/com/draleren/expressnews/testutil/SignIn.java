package com.draleren.expressnews.testutil;

import com.draleren.expressnews.user.UserSession;

import org.robolectric.RuntimeEnvironment;

import auth.AuthTokenHelper;
import user.UserInfo;

/** Signs in one of the stand-in server's seeded users, as the login screen leaves it. */
public final class SignIn {
    private SignIn() {
    }

    /** The seeded user of that id (1 to 3), whose token is token-user-&lt;id&gt;. */
    public static void as(String userId) throws Exception {
        UserInfo me = new UserInfo();
        me.setId(userId);
        UserSession.saveUserInfo(me);
        AuthTokenHelper.setToken(RuntimeEnvironment.getApplication(), "token-user-" + userId);
    }
}
