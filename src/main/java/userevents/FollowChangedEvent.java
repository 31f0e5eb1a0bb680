package userevents;

import user.UserInfo;

/**
 * Posted when the signed-in user follows or unfollows a user; toast tells whether the screen that
 * shows it should say so.
 */
public class FollowChangedEvent {

    private final String userId;
    private final boolean followed;
    private final boolean toast;
    private final UserInfo user;

    public FollowChangedEvent(String userId, boolean followed, boolean toast, UserInfo user) {
        this.userId = userId;
        this.followed = followed;
        this.toast = toast;
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean shouldToast() {
        return toast;
    }

    public UserInfo getUser() {
        return user;
    }
}
