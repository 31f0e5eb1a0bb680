package subject;

/**
 * Posted by a product list when its first page arrives: the list's event id and the first
 * product's image.
 */
public class ImageEvent {

    public final int eventId;
    public final String imgUrl;

    public ImageEvent(int eventId, String imgUrl) {
        this.eventId = eventId;
        this.imgUrl = imgUrl;
    }
}
