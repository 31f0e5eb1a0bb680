package touch;

import android.view.MotionEvent;

/**
 * Sees every touch event of the host activity before its views do.
 */
public interface TouchListener {
    void dispatchTouchEvent(MotionEvent ev);
}
