package com.mb.library.ui.widget.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Tab title whose colour moves between the normal and the selected colour as the pager scrolls,
 * and whose weight (bold or regular) is set apart for the two states.
 */
public class DmPagerTitleView extends ColorTransitionPagerTitleView {

    private boolean normalBold;
    private boolean selectedBold = true;

    public DmPagerTitleView(Context context) {
        super(context);
    }

    public void setNormalBold(boolean normalBold) {
        this.normalBold = normalBold;
    }

    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        getPaint().setFakeBoldText(selectedBold);
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(normalBold);
        invalidate();
    }
}
