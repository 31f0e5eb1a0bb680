package com.mb.library.ui.widget.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title drawn on a rounded background: the selected tab on the selected colour in white, the
 * others on the normal background in the normal colour. Such tabs need no line indicator.
 */
public class DmBgPagerTitleView extends SimplePagerTitleView {

    private final GradientDrawable background = new GradientDrawable();
    private int normalBackgroundColor;
    private int selectedTextColor = Color.WHITE;

    public DmBgPagerTitleView(Context context) {
        super(context);
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 14);
        setBackground(background);
    }

    public void setNormalBackgroundColor(int color) {
        normalBackgroundColor = color;
        background.setColor(color);
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedTextColor);
        background.setColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        background.setColor(normalBackgroundColor);
    }
}
