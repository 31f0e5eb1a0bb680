/*
 * Groups stateless RecyclerView helpers, many reachable under alias names that each forward to one
 * real method. Jumps go to scrollToPositionWithOffset and animated scrolls to smoothScroll.
 * Decoration clearing goes to clearItemDecorations, which initRecyclerView and its aliases run.
 * Fling capping goes to setMaxFlingVelocity and the keyboard rule to hideSoftInputOnTouch. Nothing
 * is kept here: the fling cap lives in the listener left on the list.
 */
package com.mb.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Scrolling and set-up helpers for RecyclerViews, and the keyboard rule of list screens with a
 * search box: a touch outside the focused text field hides the keyboard.
 */
public class RecyclerUtils {

    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        // These three aliases jump with a zero offset, so the item's start lands on the list's
        // start edge.
        scrollToPositionWithOffset(recyclerView, position, 0);
    }

    public static void scrollTo(RecyclerView recyclerView, int position) {
        scrollToPositionWithOffset(recyclerView, position, 0);
    }

    public static void scrollToOffset(RecyclerView recyclerView, int position) {
        scrollToPositionWithOffset(recyclerView, position, 0);
    }

    /**
     * Puts the item at the given distance from the top (or start) of the list.
     */
    public static void scrollToPositionWithOffset(RecyclerView recyclerView, int position, int offset) {
        if (recyclerView == null || position < 0) return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager and takes this branch. The offset is in
        // pixels from the list's start edge.
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, offset);
        } else if (lm instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) lm).scrollToPositionWithOffset(position, offset);
        } else {
            // The base LayoutManager has no offset form, so here the offset is dropped and the
            // item is only brought into view.
            recyclerView.scrollToPosition(position);
        }
    }

    public static void smoothScrollToPosition(Context context, RecyclerView recyclerView, int position) {
        smoothScroll(context, recyclerView, position, 0);
    }

    public static void smoothScrollToPosition(RecyclerView recyclerView, int position, int offset) {
        smoothScroll(recyclerView.getContext(), recyclerView, position, offset);
    }

    /**
     * Builds a one-shot LinearSmoothScroller for the position and hands it to the layout manager,
     * which runs the animation. A null context falls back to the list's own.
     */
    private static void smoothScroll(Context context, RecyclerView recyclerView, int position, final int offset) {
        if (recyclerView == null || position < 0) return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) return;
        LinearSmoothScroller scroller = new LinearSmoothScroller(context != null ? context : recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START on both axes lines the item's start up with the list's start,
                // whether it lies before or after. The default stops as soon as the item is
                // visible.
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Adding offset moves where the item stops. With SNAP_TO_START the base result is
                // boxStart minus viewStart. An item at 500 px in an unpadded list with offset 20
                // gets -480 and ends 20 px from the start edge.
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) + offset;
            }
        };
        scroller.setTargetPosition(position);
        lm.startSmoothScroll(scroller);
    }

    public static void clearItemDecorations(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        // Always removing index 0 empties the list even as later decorations shift down; an index
        // that counted up would skip some.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
    }

    public static void removeItemDecorations(RecyclerView recyclerView) {
        clearItemDecorations(recyclerView);
    }

    /**
     * Readies a list that is bound again and again: the decorations of an earlier bind go, so
     * that the caller's new ones are not stacked on them.
     */
    public static void initRecyclerView(RecyclerView recyclerView) {
        clearItemDecorations(recyclerView);
    }

    public static void setup(RecyclerView recyclerView) {
        initRecyclerView(recyclerView);
    }

    public static void setupRecycler(RecyclerView recyclerView) {
        initRecyclerView(recyclerView);
    }

    public static void configure(RecyclerView recyclerView) {
        initRecyclerView(recyclerView);
    }

    public static void apply(RecyclerView recyclerView) {
        initRecyclerView(recyclerView);
    }

    /**
     * Caps the fling speed: a faster fling is replayed at the cap.
     */
    public static void setMaxFlingVelocity(final RecyclerView recyclerView, final int maxVelocity) {
        // This replaces any fling listener already on the list, including one set by a SnapHelper.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Returning false lets RecyclerView run its normal fling at the original speed.
                if (Math.abs(velocityX) <= maxVelocity && Math.abs(velocityY) <= maxVelocity) return false;
                // RecyclerView.fling asks this listener again. The clamped values are within the
                // cap, so that second call returns false and the real fling runs at the cap.
                recyclerView.fling(clamp(velocityX, maxVelocity), clamp(velocityY, maxVelocity));
                return true;
            }
        });
    }

    public static void limitFlingVelocity(RecyclerView recyclerView, int maxVelocity) {
        setMaxFlingVelocity(recyclerView, maxVelocity);
    }

    private static int clamp(int velocity, int max) {
        // With max 8000: 12000 becomes 8000, -9000 becomes -8000, and 500 stays 500.
        return Math.max(-max, Math.min(max, velocity));
    }

    public static int dp(float dp) {
        // All four dp helpers here forward to DensityUtils.dp2px.
        return DensityUtils.dp2px(dp);
    }

    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static int toPx(float dp) {
        return DensityUtils.dp2px(dp);
    }

    /**
     * On a touch outside the focused text field, hides the keyboard and drops the focus.
     */
    public static void hideSoftInputOnTouch(MotionEvent event, View focus, Activity activity) {
        // Only a focused EditText counts. With no focus or a focused non-text view, nothing
        // happens.
        if (focus instanceof EditText && !isInside(focus, event)) {
            KeyboardUtils.hideKeyboard(focus, true);
        }
    }

    public static void hideKeyboardIfTouchOutside(MotionEvent event, View focus, Activity activity) {
        hideSoftInputOnTouch(event, focus, activity);
    }

    public static void handleTouchOutsideFocus(MotionEvent event, View focus, Activity activity) {
        hideSoftInputOnTouch(event, focus, activity);
    }

    /**
     * The view's location and getRawX/getRawY are both screen coordinates, so window offsets
     * cancel out. Rect.contains excludes the right and bottom edges, so a touch exactly there
     * counts as outside.
     */
    private static boolean isInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
