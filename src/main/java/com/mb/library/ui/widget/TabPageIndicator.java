package com.mb.library.ui.widget;

/**
 * The listeners of the single-product screens' tab rows.
 */
public class TabPageIndicator {

    public interface OnTabChangeListener {
        void onTabChanged(int index);

        void onTabPageSelected(int index);
    }

    public interface TabClickListener {
        void onTabChanged(int index);
    }
}
