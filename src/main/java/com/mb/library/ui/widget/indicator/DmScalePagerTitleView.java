/*
 * Scales a tab title with the pager's scroll, on top of the colour and weight handling it
 * inherits. The entering title grows from minScale to full size, and the leaving one shrinks back
 * to minScale.
 */
package com.mb.library.ui.widget.indicator;

import android.content.Context;

/**
 * Tab title that also grows as its page comes in: full size when selected, minScale when not.
 */
public class DmScalePagerTitleView extends DmPagerTitleView {

    private float minScale = 0.75f;

    public DmScalePagerTitleView(Context context) {
        super(context);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setBoldWhenSelected(boolean bold) {
        setSelectedBold(bold);
    }

    public void setBoldWhenNormal(boolean bold) {
        setNormalBold(bold);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear from minScale at 0 to 1 at full entry. With minScale 0.75 and enterPercent 0.5,
        // the title is drawn at 0.875.
        scale(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // This mirrors onEnter: leavePercent 0 keeps full size, and leavePercent 1 ends at
        // minScale.
        scale(1.0f + (minScale - 1.0f) * leavePercent);
    }

    private void scale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
