package rd;

/**
 * Told when swipe-back of the screen should be allowed again (a horizontal list inside is back at
 * its start) or held off (the list is being scrolled). A listener overrides either pair of names.
 */
public interface SlideBackHelper {

    default void onEnableSlideBack() {
        onReachTop();
    }

    default void onDisableSlideBack() {
        onLeaveTop();
    }

    default void onReachTop() {
    }

    default void onLeaveTop() {
    }
}
