/*
 * Draws a vertical index strip of a first special entry followed by letters, and turns a finger's
 * vertical position into one of those entries. Each entry owns a band itemHeight pixels tall;
 * dispatchTouchEvent maps the touch y to a band index, clamps it to the array, stores it in
 * currentIndex and, when it differs from the previous one, reports the entry to the listener and
 * redraws. onDraw reads currentIndex to highlight the selection, and setCurrentLetter sets it from
 * outside without firing the listener.
 */
package com.draleren.expressnews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

/**
 * 滑动字母索引条
 */
public class CountryAndAreaCodeSideBar extends View {

    // 索引项：热门 + 字母
    public static final String[] LETTERS = {
            "热门", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
            "N", "P", "R", "S", "T", "W", "X", "Y", "Z"};

    // 监听器
    private OnTouchingLetterChangedListener listener;
    /**
     * Band height in pixels for one entry, read from dip16 by every constructor; touch mapping,
     * drawing and measuring all depend on it.
     */
    private int itemHeight;
    // 画笔
    private Paint paint = new Paint();

    /**
     * -1 means nothing is selected, so the first touch always differs from oldIndex and fires the
     * listener.
     */
    private int currentIndex = -1;// 选中

    public CountryAndAreaCodeSideBar(Context context) {
        super(context);
        loadItemHeight(context);
    }

    public void loadItemHeight(Context context) {
        this.itemHeight = context.getResources().getDimensionPixelSize(R.dimen.dip16);
    }

    public CountryAndAreaCodeSideBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadItemHeight(context);
    }

    public CountryAndAreaCodeSideBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadItemHeight(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Returning true without calling super consumes every event here, so onTouchEvent and any
     * OnTouchListener set on this view are never reached.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = currentIndex;
        // 按每项高度计算点击的位置
        final int index = (int) (y / itemHeight);
        // Assumes the parent is a ViewGroup; asking it not to intercept keeps a scrolling
        // container from taking over the drag.
        ViewGroup parent = ((ViewGroup) getParent());

        switch (action) {
            case MotionEvent.ACTION_UP:
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                parent.requestDisallowInterceptTouchEvent(true);
                // Example with itemHeight 48: y 130 gives 130 / 48 = 2.7, truncated to 2,
                // which is "B". y 20 gives 0.42, truncated to 0, the first entry.
                currentIndex = index;

                // Touches above or below the strip clamp to the first or last entry, e.g. y -60
                // with itemHeight 48 gives (int) -1.25 = -1, raised to 0.
                if (currentIndex < 0) {
                    currentIndex = 0;
                }
                if (currentIndex >= LETTERS.length) {
                    currentIndex = LETTERS.length - 1;
                }
                // 点击位置变化时，回调点击的字符，并且重绘视图
                if (oldIndex != currentIndex) {
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[currentIndex]);
                    }

                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                parent.requestDisallowInterceptTouchEvent(true);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getWidth();
        // Entry i is drawn with its baseline at (i + 1) * itemHeight, so its glyphs sit inside the
        // band from i * itemHeight that the touch mapping assigns to index i.
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dip12));

            if (i == currentIndex) {
                paint.setColor(Color.parseColor("#666666"));
                paint.setFakeBoldText(true);
            } else {
                // 未选中的状态
                paint.setColor(Color.parseColor("#999999"));
            }
            // 居中显示文字
            float xPos = measuredWidth / 2.0f - paint.measureText(LETTERS[i]) / 2.0f;
            // 文字的底部作为位置
            canvas.drawText(LETTERS[i], xPos, itemHeight + (i * itemHeight), paint);
            // Reset clears the fake bold set for the selected entry so it does not carry into
            // later entries; the next pass sets colour, size and antialiasing again.
            paint.reset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one band more than the 22 entries, e.g. 23 * 48 = 1104 px with itemHeight 48,
        // leaving one band below the last baseline; width follows the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * (LETTERS.length + 1));
    }

    /**
     * Matches by upper-casing the argument; a null or unknown letter leaves the selection
     * unchanged, and the listener is not called either way.
     */
    public void setCurrentLetter(String letter) {
        if (letter == null) return;
        for (int i = 0; i < LETTERS.length; i++) {
            if (TextUtils.equals(letter.toUpperCase(), LETTERS[i])) {
                currentIndex = i;
                invalidate();
                return;
            }
        }
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }


    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String s);
    }
}
