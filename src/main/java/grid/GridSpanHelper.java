package grid;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

/**
 * A grid of spanCount columns for a vlayout list, with its row and column gaps.
 */
public class GridSpanHelper extends GridLayoutHelper {

    public GridSpanHelper(int spanCount) {
        super(spanCount);
    }

    public void setVerticalGap(int gap) {
        setVGap(gap);
    }

    public void setHorizontalGap(int gap) {
        setHGap(gap);
    }
}
