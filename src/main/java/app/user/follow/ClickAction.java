package app.user.follow;

/**
 * Runs after a follow or unfollow has changed the user's state.
 */
public interface ClickAction {

    void onFollowChanged();
}
