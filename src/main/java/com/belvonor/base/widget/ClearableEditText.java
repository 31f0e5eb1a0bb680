/*
 * Extends AppCompatEditText by showing the platform's clear icon in the end-side compound drawable
 * slot whenever the field holds text. Every constructor runs init, which sizes the icon and
 * attaches a TextWatcher that reruns updateClearIcon on each change. onTouchEvent treats a finger
 * lifted over that icon's strip as a tap that empties the text. Emptying the text fires the
 * watcher, which then hides the icon again.
 */
package com.belvonor.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An edit text with a clear button at its end while it holds text; tapping the button empties it.
 */
public class ClearableEditText extends AppCompatEditText {

    /**
     * Created once in init and set into or out of the end slot as text appears or disappears. If
     * the platform returns null, the icon never shows.
     */
    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (clearIcon != null) {
            // The icon is a square of 1.2 times the text size: with 40 px text it is 48 by 48 px.
            int size = (int) (getTextSize() * 1.2f);
            clearIcon.setBounds(0, 0, size, size);
        }
        // Runs once before the watcher exists, so text already set by the superclass constructor
        // gets its icon at once.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each text change, including the clear done by a tap on the icon.
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = getText() != null && getText().length() > 0;
        // Keeps the left, top and bottom drawables and only swaps the right one, which sets the
        // icon's visibility.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the compound drawables is the right-side drawable, which is null while the
        // field is empty.
        Drawable end = getCompoundDrawables()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            if (getText() != null) {
                getText().clear();
            }
            // Consuming the up event keeps the superclass from also handling the tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
