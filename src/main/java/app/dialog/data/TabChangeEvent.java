package app.dialog.data;

/**
 * Posted when the main screen switches to another bottom tab; the state is the new tab's index.
 */
public class TabChangeEvent {

    private final int state;

    public TabChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
