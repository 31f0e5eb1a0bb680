package listener;

import android.view.View;

/**
 * Told when a number picker's value changes. step is 1 after a tap on plus, -1 after a tap on
 * minus and 0 otherwise; changed is false when a tap on plus found the value at its maximum.
 */
public interface ValueChangeListener {

    void onValueChanged(View view, int step, boolean changed, int value);
}
