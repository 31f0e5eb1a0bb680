package app.tipview;

/**
 * Told when the "more" or "open" row of a tag or address list is tapped.
 */
public interface MoreClickListener {

    void onMoreClick();

    default void onClick() {
        onMoreClick();
    }
}
