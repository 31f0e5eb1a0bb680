package events;

/**
 * Posted when a dish image is liked or unliked, so every screen showing it updates its count.
 */
public class DishImageLikeEvent {

    private int imageId;
    private boolean liked;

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
