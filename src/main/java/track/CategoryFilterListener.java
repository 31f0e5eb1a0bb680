package track;

/**
 * Told when the user confirms (done) or resets a local channel's filter, for tracking.
 */
public interface CategoryFilterListener {

    void trackDone();

    void trackReset();
}
