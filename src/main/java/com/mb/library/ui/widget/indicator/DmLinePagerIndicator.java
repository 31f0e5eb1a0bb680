package com.mb.library.ui.widget.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The app's tab line: a short rounded line under the selected title.
 */
public class DmLinePagerIndicator extends LinePagerIndicator {

    public DmLinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLineHeight(3 * density);
        setRoundRadius(1.5f * density);
    }
}
