/*
 * Sets up a circle page indicator with fixed opaque selected and normal colours, and with dots 3
 * dp in radius spaced 6 dp apart, converted from dp to pixels.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;

import com.mb.library.ui.widget.viewpager.RedBookCircleNavigator;

import com.mb.library.utils.DensityUtils;

/**
 * Dots under a pager of channel entrances, one per page.
 */
public class ChannelEntranceNavigator extends RedBookCircleNavigator {

    public ChannelEntranceNavigator(Context context) {
        super(context, null);
        setSelectedColor(0xFFE53935);
        setNormalColor(0xFFD8D8D8);
        setCircleSpacing(DensityUtils.dp2px(6));
        setCircleRadius(DensityUtils.dp2px(3), DensityUtils.dp2px(3));
    }
}
