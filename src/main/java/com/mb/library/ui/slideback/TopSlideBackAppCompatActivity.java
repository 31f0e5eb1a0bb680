package com.mb.library.ui.slideback;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * Page that comes up from the bottom and closes by sliding back down: a downward drag closes it
 * once the attached list is scrolled to its top.
 */
public abstract class TopSlideBackAppCompatActivity extends SlideBackAppCompatActivity {

    private RecyclerView scrollView;
    private float downY;
    private int closeDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackEnabled(false);
        closeDistance = ViewConfiguration.get(this).getScaledTouchSlop() * 8;
    }

    protected abstract void initView();

    /** With nothing to show the page closes. */
    protected void handleEmptyData() {
        closePage();
    }

    protected void attachScrollView(RecyclerView view) {
        scrollView = view;
    }

    protected void closePage() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && ev.getY() - downY > closeDistance
                && (scrollView == null || !scrollView.canScrollVertically(-1))) {
            closePage();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
