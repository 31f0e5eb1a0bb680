package events;

/**
 * Posted when a dish image has been shared, with its new share count.
 */
public class DishImageShareEvent {

    private final int imageId;
    private final int shareNum;

    public DishImageShareEvent(int imageId, int shareNum) {
        this.imageId = imageId;
        this.shareNum = shareNum;
    }

    public int getImageId() {
        return imageId;
    }

    public int getShareNum() {
        return shareNum;
    }
}
