package recommend;

/**
 * Posted on the event bus while images are added to a dish: state 1 when the upload has ended,
 * with the message to show. markKey names the screen that started it.
 */
public class RecommendationEvent {
    public static final int STATE_UPLOADING = 0;
    public static final int STATE_DONE = 1;

    private final int state;
    private final String markKey;
    private final String message;

    public RecommendationEvent(int state, String markKey, String message) {
        this.state = state;
        this.markKey = markKey;
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public String getMarkKey() {
        return markKey;
    }

    public String getMessage() {
        return message;
    }
}
