package events;

/**
 * Posted when an image of a business album has been shared. Which ids are set depends on the
 * image type: a dish image carries its dish, a comment image its comment, a post image its post.
 */
public class AlbumImageShareEvent {

    private final String imageType;
    private final int imageId;
    private final int businessDishId;
    private final int businessCommentId;
    private final int businessPostId;
    private final int shareNum;

    public AlbumImageShareEvent(String imageType, int imageId, int businessDishId, int businessCommentId,
                                int businessPostId, int shareNum) {
        this.imageType = imageType;
        this.imageId = imageId;
        this.businessDishId = businessDishId;
        this.businessCommentId = businessCommentId;
        this.businessPostId = businessPostId;
        this.shareNum = shareNum;
    }

    public String getImageType() {
        return imageType;
    }

    public int getImageId() {
        return imageId;
    }

    public int getBusinessDishId() {
        return businessDishId;
    }

    public int getBusinessCommentId() {
        return businessCommentId;
    }

    public int getBusinessPostId() {
        return businessPostId;
    }

    public int getShareNum() {
        return shareNum;
    }
}
