package events;

/**
 * Posted when a dish recommendation has been sent: state 1 is done; source is the simple name of
 * the screen that opened the recommendation ("key.mark.from.activity"), and message is what that
 * screen shows.
 */
public class UploadStateEvent {

    private final int state;
    private final String source;
    private final String message;

    public UploadStateEvent(int state, String source, String message) {
        this.state = state;
        this.source = source;
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public String getSource() {
        return source;
    }

    public String getMessage() {
        return message;
    }
}
