package events;

/**
 * Posted when the signed-in user's nickname changes.
 */
public class NameChangedEvent {

    private final String name;

    public NameChangedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
