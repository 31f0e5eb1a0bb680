package touch;

/**
 * An activity that hands its touch events to registered listeners.
 */
public interface TouchEventHost {
    void registerMyOnTouchListener(TouchListener touchListener);

    void unregisterMyOnTouchListener(TouchListener touchListener);
}
