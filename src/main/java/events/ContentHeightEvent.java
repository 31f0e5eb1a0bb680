package events;

/**
 * Posted by an article web view when its content height is known.
 */
public class ContentHeightEvent {

    private final int height;

    public ContentHeightEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
