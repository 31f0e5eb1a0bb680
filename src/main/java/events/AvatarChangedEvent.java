package events;

/**
 * Posted when the signed-in user's avatar changes; avatar is the new image URL.
 */
public class AvatarChangedEvent {

    private final String avatar;

    public AvatarChangedEvent(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
