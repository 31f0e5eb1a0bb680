/*
 * Turns a pager's scroll callbacks into per-page callbacks. It compares the current position plus
 * offset with the last one to find the scroll direction, then on each scroll frame reports the
 * page coming in and the page going out, each with a 0 to 1 fraction. Set the page count and
 * listener first, then forward state changes, scroll frames and selections as the pager delivers
 * them.
 */
package indicator;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Turns a pager's scroll callbacks into per-page callbacks: which page is entering or leaving and
 * by how much, and which page became selected. It draws nothing itself.
 */
public class PageIndicatorNavigator {

    public interface NavigatorScrollListener {
        void onNavigatorScrolled(int position, int count, float offset, boolean leftToRight);

        void onNavigatorSelected(int position, int count);

        void onNavigatorStart(int position, int count);

        void onNavigatorEnd(int position, int count, float offset, boolean leftToRight);
    }

    private NavigatorScrollListener listener;
    private int pageCount;
    private int selectedPosition;
    private int scrollState = ViewPager2.SCROLL_STATE_IDLE;
    /**
     * Position plus offset from the previous callback; the direction test compares against it.
     */
    private float lastOffsetSum;

    public void setNavigatorScrollListener(NavigatorScrollListener listener) {
        this.listener = listener;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void onScrollStateChanged(int state) {
        scrollState = state;
    }

    public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener == null || pageCount == 0 || scrollState == ViewPager2.SCROLL_STATE_IDLE) {
            // The sum is recorded even while idle, so the first drag frame already gets a correct
            // direction.
            lastOffsetSum = position + positionOffset;
            return;
        }
        float offsetSum = position + positionOffset;
        boolean leftToRight = offsetSum >= lastOffsetSum;
        lastOffsetSum = offsetSum;
        // Clamped so that on the last page the neighbour is the page itself.
        int next = Math.min(position + 1, pageCount - 1);
        // Moving forward from page 2 at offset 0.25 reports page 3 entering and page 2 leaving,
        // both at 0.25. Moving back, offset 0.75 reports page 2 entering and page 3 leaving at
        // 0.25.
        if (leftToRight) {
            listener.onNavigatorScrolled(next, pageCount, positionOffset, true);
            listener.onNavigatorEnd(position, pageCount, positionOffset, true);
        } else {
            listener.onNavigatorScrolled(position, pageCount, 1 - positionOffset, false);
            listener.onNavigatorEnd(next, pageCount, 1 - positionOffset, false);
        }
    }

    public void onSelected(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        if (listener == null) {
            return;
        }
        // Start fires for the page being left only when the selection really changes; Selected
        // fires every time, even on reselection.
        if (previous != position) {
            listener.onNavigatorStart(previous, pageCount);
        }
        listener.onNavigatorSelected(position, pageCount);
    }
}
