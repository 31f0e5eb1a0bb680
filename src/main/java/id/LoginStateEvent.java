package id;

import user.UserInfo;

/**
 * Posted on the app bus once a sign-in has been stored; user is the signed-in user when the
 * poster has it at hand, else null (read it from UserSession).
 */
public class LoginStateEvent {

    private final UserInfo user;

    public LoginStateEvent(UserInfo user) {
        this.user = user;
    }

    public UserInfo getUser() {
        return user;
    }
}
