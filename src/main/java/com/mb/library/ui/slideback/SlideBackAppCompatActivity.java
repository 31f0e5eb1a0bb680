package com.mb.library.ui.slideback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.ui.widget.TopTitleView;
import com.mb.library.utils.StatusBarUtils;

import uk.co.com.belvonor.android.R;

/**
 * Page whose content can be swiped to the right to close it. Swipe-back is on from the left edge;
 * a page turns it off while a horizontal list or pager inside needs the gesture.
 */
public class SlideBackAppCompatActivity extends BaseSimpleAppCompatAct implements SlideBackLayout.OnSlideBackListener {

    protected TopTitleView titleBar;
    protected Tracker tracker;

    private SlideBackLayout slideBackLayout;
    private boolean slideBackEnabled = true;
    private boolean slideBackBlocked;
    private boolean slideFinishEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View content = decor.getChildAt(0);
        slideBackLayout = new SlideBackLayout(this);
        slideBackLayout.setOnSlideBackCompleteListener(this);
        decor.removeView(content);
        slideBackLayout.addView(content);
        decor.addView(slideBackLayout);
        // The window's background goes onto the content, so the 0xA0 black scrim shows only behind a sliding page.
        Drawable windowBackground = decor.getBackground();
        decor.setBackground(new ColorDrawable(Color.argb(0xA0, 0, 0, 0)));
        content.setBackground(windowBackground);
        updateSlideBack();
    }

    /** A TopTitleView with the id title_bar becomes the page's titleBar. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View title = findViewById(R.id.title_bar);
        if (title instanceof TopTitleView) {
            titleBar = (TopTitleView) title;
        }
    }

    public void setSlideBackEnabled(boolean enabled) {
        slideBackEnabled = enabled;
        updateSlideBack();
    }

    /** Holds swipe-back off while blocked (a child is scrolling sideways), without changing whether it is enabled. */
    public void setSlideBackBlocked(boolean blocked) {
        slideBackBlocked = blocked;
        updateSlideBack();
    }

    /** Whether a completed swipe closes the page. */
    public void setSlideFinishEnabled(boolean enabled) {
        slideFinishEnabled = enabled;
    }

    public void setSlideBackEdgeOnly(boolean edgeOnly) {
        if (slideBackLayout != null) {
            slideBackLayout.setEdgeOnly(edgeOnly);
        }
    }

    private void updateSlideBack() {
        if (slideBackLayout != null) {
            slideBackLayout.setSlideEnabled(slideBackEnabled && !slideBackBlocked);
        }
    }

    /** true: dark status bar icons for a light title bar. */
    public void setLightStatusBar(boolean lightStatusBar) {
        SystemBarsKt.setLightStatusBar(getWindow(), lightStatusBar);
    }

    /** Draws the page under a transparent status bar, with dark icons when lightStatusBar is true. */
    public void setImmersiveStatusBar(boolean lightStatusBar) {
        StatusBarUtils.setTransparentStatusBar(this);
        setLightStatusBar(lightStatusBar);
    }

    /** true: the page draws under a transparent status bar, its icons left as they are. */
    public void setStatusBarTranslucent(boolean translucent) {
        if (translucent) {
            StatusBarUtils.setTransparentStatusBar(this);
        }
    }

    /** Shows or hides the shared title bar, for a page that draws its own. */
    public void setTitleBarEnabled(boolean enabled) {
        if (titleBar != null) {
            titleBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSlide(float fraction) {
        getWindow().getDecorView().getBackground().setAlpha((int) (0xFF * (1 - fraction)));
    }

    @Override
    public void onSlideBackComplete() {
        if (slideFinishEnabled) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onSlideBackCancel() {

    }

    /**
     * Sets up a page whose content view is set: its title bar, its views, then initPage's steps,
     * which post requestData(delayAction) once the page has started.
     */
    protected void init(int delayAction) {
        initTitleBar();
        initView();
        initPage(delayAction);
    }

    protected void initTitleBar() {
    }

    /** Finds a page's own title bar views. */
    protected void initTopView() {
    }

    protected void initBottomView() {
    }

    /** Sets the page's own title bar for its current state; refreshTopView runs it again. */
    protected void setupTopTitle() {
    }

    protected void refreshTopView() {
        setupTopTitle();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    /** Runs after initViews, for a page that finishes its views once they are found. */
    protected void postInitViews() {
    }

    /** Closes the page's open popups. */
    public void dismissPopupWindows() {
    }

    /** The page's status bar alpha changed (0: fully transparent). */
    public void onStatusBarChanged(float alpha) {
    }

    /**
     * Sets up a page whose content view is set: its loading bar, its views, then the first load
     * (what).
     */
    protected void showLoadingState(int what) {
        initLoadingBar();
        initViews();
        loadData(what);
    }

    protected void initLoadingBar() {
    }

    /** Loads a list page: 0 from the first page, else the next one. */
    protected void loadData(int what) {
    }

    /** A load ended: the page's loading bar shows what came back. */
    public void refreshLoadingState(Object data, Object error) {
    }

    @Override
    protected void onDelayedAction(int what) {
        requestData(what);
    }

    /** Sends the page's request; pages that load through init override it. */
    protected void requestData(int what) {
    }

    /** Leaves the page; a page that keeps edits saves them first. */
    public void saveAndExit() {
        finish();
    }
}
