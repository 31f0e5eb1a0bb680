package userevents;

/**
 * Posted when the signed-in user sets a new profile background image.
 */
public class BgImageChangedEvent {

    private final String imageUrl;

    public BgImageChangedEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
