package events;

/**
 * Posted when an image of a business album is liked or unliked.
 */
public class AlbumImageLikeEvent {

    private String imageType;
    private int imageId;
    private boolean liked;

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
