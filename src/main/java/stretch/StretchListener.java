package stretch;

import com.uis.stretch.StretchPager;

/**
 * Hears a StretchPager being pulled past an edge (model 1 left, 16 right) and let go.
 */
public interface StretchListener extends StretchPager.OnStretchListener {
}
