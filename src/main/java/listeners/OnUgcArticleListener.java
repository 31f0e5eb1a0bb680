package listeners;

/**
 * What the post search tells the screen that holds it: a hot keyword picked, and the switch
 * between posts and guides.
 */
public interface OnUgcArticleListener {

    default void onHotKeySelected(String keyword) {
    }

    default void onGuideSwitchChanged(boolean guideOnly) {
        onGuideFilterChanged(guideOnly);
    }

    default void onGuideFilterChanged(boolean guideOnly) {
    }
}
