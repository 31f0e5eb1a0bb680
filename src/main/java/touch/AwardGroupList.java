package touch;

import rd.SlideBackHelper;

/**
 * A swipe-back listener for the horizontal lists of a detail header, also told when the header
 * collapses (scrolled away) or expands again.
 */
public interface AwardGroupList extends SlideBackHelper {

    default void onCollapse() {
    }

    default void onExpand() {
    }
}
