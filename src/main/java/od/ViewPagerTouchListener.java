package od;

import android.view.MotionEvent;

/**
 * Sees each touch event of a view before the view dispatches it.
 */
public interface ViewPagerTouchListener {

    void onDispatchTouchEvent(MotionEvent event);
}
