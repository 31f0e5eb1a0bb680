package events;

/**
 * An action taken in the header of deal page eventId (an action code and its value).
 */
public class ActionDialog {
    private final int eventId;
    private final int action;
    private final String value;

    public ActionDialog(int eventId, int action, String value) {
        this.eventId = eventId;
        this.action = action;
        this.value = value;
    }

    public int getEventId() {
        return eventId;
    }

    public int getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }
}
