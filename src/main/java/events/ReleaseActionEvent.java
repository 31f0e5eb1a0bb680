package events;

/**
 * An action chosen on the "my posts" screen, handed to the page that shows.
 */
public class ReleaseActionEvent {

    private final int value;

    public ReleaseActionEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
