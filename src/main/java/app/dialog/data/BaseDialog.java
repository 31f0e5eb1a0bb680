package app.dialog.data;

/**
 * An event posted on the app's bus for one screen; the id (the screen's eventId or pageId) lets
 * only that screen act on it.
 */
public class BaseDialog {

    private final int eventId;

    public BaseDialog(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    public int getPageId() {
        return eventId;
    }
}
