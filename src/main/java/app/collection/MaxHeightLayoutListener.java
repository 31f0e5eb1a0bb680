/*
 * Keeps a view no taller than a given height: on every global layout pass it checks the measured
 * height and pins the layout height at the maximum when the view has grown past it.
 */
package app.collection;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class MaxHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ViewGroup targetView;
    private final int maxHeight;

    public MaxHeightLayoutListener(ViewGroup targetView, int maxHeight) {
        this.targetView = targetView;
        this.maxHeight = maxHeight;
    }

    @Override
    public void onGlobalLayout() {
        // Views at or below the limit are left untouched, so a list that is shorter than the
        // maximum keeps its wrapped height.
        if (targetView.getMeasuredHeight() > maxHeight) {
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            layoutParams.height = maxHeight;
            targetView.setLayoutParams(layoutParams);
        }
    }
}
