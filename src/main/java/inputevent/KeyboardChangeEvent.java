package inputevent;

/**
 * Posted on the RxBus when the soft keyboard under a comment input opens or closes; the height is
 * 0 when hidden.
 */
public class KeyboardChangeEvent {

    private final int hostHash;
    private final int viewHash;
    private final boolean hidden;
    private final int height;

    public KeyboardChangeEvent(int hostHash, int viewHash, boolean hidden, int height) {
        this.hostHash = hostHash;
        this.viewHash = viewHash;
        this.hidden = hidden;
        this.height = height;
    }

    public int getHostHash() {
        return hostHash;
    }

    public int getViewHash() {
        return viewHash;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getHeight() {
        return height;
    }
}
