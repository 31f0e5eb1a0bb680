package userevents;

import user.UserInfo;

/**
 * Posted when the signed-in user adds a user to, or removes one from, the blacklist.
 */
public class BlacklistChangedEvent {

    private final String userId;
    private final boolean added;
    private final UserInfo user;

    public BlacklistChangedEvent(String userId, boolean added, UserInfo user) {
        this.userId = userId;
        this.added = added;
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAdded() {
        return added;
    }

    public UserInfo getUser() {
        return user;
    }
}
