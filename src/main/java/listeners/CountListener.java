package listeners;

/**
 * Told how many images are picked, each time that changes.
 */
public interface CountListener {
    void onCountChanged(Object count);
}
