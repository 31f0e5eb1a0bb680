package userevent;

import user.UserInfo;

/**
 * Posted when the user follows or unfollows an author; screens showing that author update their
 * follow button.
 */
public class UserFollowEvent {

    private final String userId;
    private final boolean followed;
    private final boolean fromList;
    private final UserInfo user;

    public UserFollowEvent(String userId, boolean followed, boolean fromList, UserInfo user) {
        this.userId = userId;
        this.followed = followed;
        this.fromList = fromList;
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }
}
