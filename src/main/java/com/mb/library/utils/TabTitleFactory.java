/*
 * Builds CommonNavigator parts with the app's colours and sizes: a DmLinePagerIndicator line,
 * DmPagerTitleView text titles, and DmBgPagerTitleView titles with a background. The two default
 * title builders fix the text size (16 sp main, 14 sp sub) and the colours, make the title bold
 * only when selected, and pass everything on to getPagerTitleView. Each title view is given the
 * caller's click listener as is.
 */
package com.mb.library.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mb.library.ui.widget.indicator.DmBgPagerTitleView;
import com.mb.library.ui.widget.indicator.DmLinePagerIndicator;
import com.mb.library.ui.widget.indicator.DmPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * The app's tab titles and tab line for MagicIndicator's CommonNavigator.
 */
public class TabTitleFactory {

    /**
     * A line in the main colour. A title tab's line is as wide as the title's text; other tabs
     * get a short fixed line. The offsets move it right and up, in pixels.
     */
    public static IPagerIndicator getDefaultIndicator(Context context, List<String> titleList, int xOffset, int yOffset, boolean isTitleTab) {
        DmLinePagerIndicator indicator = new DmLinePagerIndicator(context);
        if (isTitleTab) {
            // MODE_WRAP_CONTENT fits the line to the text. MODE_EXACTLY uses lineWidth, which is
            // set in pixels, so 16 dp is converted for the current screen.
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        } else {
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(DensityUtils.dp2px(16));
        }
        indicator.setXOffset(xOffset);
        indicator.setYOffset(yOffset);
        // A single colour keeps the line the same on every tab.
        indicator.setColors(ContextCompat.getColor(context, R.color.dm_main));
        return indicator;
    }

    public static DmPagerTitleView getDefaultPagerTitleView(Context context, String title, View.OnClickListener listener) {
        // Text is text_color_66 when unselected and dm_text_main when selected. A spacing of 0
        // keeps the view's own padding.
        return getPagerTitleView(context, title, 16, ContextCompat.getColor(context, R.color.text_color_66),
                ContextCompat.getColor(context, R.color.dm_text_main), 0, false, true, listener);
    }

    public static DmPagerTitleView getDefaultSubTitleView(Context context, String title, int titleSpacing, View.OnClickListener listener) {
        // Same as the main title, but 14 sp with the caller's spacing.
        return getPagerTitleView(context, title, 14, ContextCompat.getColor(context, R.color.text_color_66),
                ContextCompat.getColor(context, R.color.dm_text_main), titleSpacing, false, true, listener);
    }

    /**
     * titleSpacing is the room between two titles, in pixels: half of it on each side. A spacing
     * of 0 keeps the title view's own padding.
     */
    public static DmPagerTitleView getPagerTitleView(Context context, String title, int textSizeInSp, int normalColor, int selectedColor,
                                                     int titleSpacing, boolean normalBold, boolean selectedBold, View.OnClickListener listener) {
        DmPagerTitleView titleView = new DmPagerTitleView(context);
        titleView.setText(title);
        // The size is in sp, so it follows the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeInSp);
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        // The view starts in the unselected colour.
        titleView.setTextColor(normalColor);
        titleView.setNormalBold(normalBold);
        titleView.setSelectedBold(selectedBold);
        if (titleSpacing > 0) {
            // Integer halving: a spacing of 25 gives 12 px on each side, 24 in all. Top and bottom
            // padding become 0.
            titleView.setPadding(titleSpacing / 2, 0, titleSpacing / 2, 0);
        }
        titleView.setOnClickListener(listener);
        return titleView;
    }

    public static DmBgPagerTitleView getDmBgPagerTitleView(Context context, String title, View.OnClickListener listener) {
        // Fixed at 13 sp. text_color_66 and common_a2_divider go to the normal setters; dm_main
        // and white go to the selected ones. The text starts in the normal grey.
        DmBgPagerTitleView titleView = new DmBgPagerTitleView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.text_color_66));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.dm_main));
        titleView.setSelectedTextColor(ContextCompat.getColor(context, R.color.white));
        titleView.setNormalBackgroundColor(ContextCompat.getColor(context, R.color.common_a2_divider));
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_color_66));
        titleView.setOnClickListener(listener);
        return titleView;
    }
}
