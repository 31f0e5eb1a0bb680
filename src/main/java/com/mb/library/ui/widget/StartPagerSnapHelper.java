/*
 * Snaps a horizontally scrolling list so that one card's decorated start edge rests at the list's
 * start padding plus snapPadding. findSnapView picks that card: the first visible one if at least
 * half of it still shows, otherwise the next one. It picks none once the last item is fully in
 * view, so the end of the list is never pulled back. calculateDistanceToFinalSnap then measures
 * the scroll. Both go through one cached horizontal OrientationHelper. Other layout managers, and
 * vertical ones, fall back to LinearLayoutManager's centre snapping in findSnapView.
 */
package com.mb.library.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that the card nearest the start lines up with the start edge, less
 * the snap padding, instead of with the centre.
 */
public class StartPagerSnapHelper extends LinearSnapHelper {

    /**
     * Extra gap in px left between the list's start padding and the snapped card; it is subtracted
     * from the scroll distance.
     */
    private int snapPadding;
    private OrientationHelper helper;

    public void setSnapPadding(int snapPadding) {
        this.snapPadding = snapPadding;
    }

    /**
     * Reuses the cached helper while the same layout manager asks, and builds a new one when the
     * helper is first needed or the list's layout manager has been swapped.
     */
    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper h = helper(layoutManager);
            // Example: a card starting at 120 px, start padding 16 and snapPadding 8 gives 96, so
            // the list scrolls 96 px forward; a negative value scrolls back. With no horizontal
            // scrolling both entries stay 0.
            out[0] = h.getDecoratedStart(targetView) - h.getStartAfterPadding() - snapPadding;
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
        int first = linear.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // Once the last item is completely visible, no snap target is returned, so the list stays
        // where the fling left it instead of dragging the last card away from the end.
        if (linear.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            return null;
        }
        View firstView = layoutManager.findViewByPosition(first);
        if (firstView == null) {
            return null;
        }
        OrientationHelper h = helper(layoutManager);
        int visibleEnd = h.getDecoratedEnd(firstView);
        // Example: a 300 px wide card whose end is at 160 px still shows more than half (160 ≥
        // 150), so it is kept; at 100 px the next card is chosen. visibleEnd > 0 covers a
        // zero-width card.
        if (visibleEnd >= h.getDecoratedMeasurement(firstView) / 2 && visibleEnd > 0) {
            return firstView;
        }
        return layoutManager.findViewByPosition(first + 1);
    }
}
