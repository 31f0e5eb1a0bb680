/*
 * Holds an int count shown between two image buttons built in code. A tap on minus or plus steps
 * the count by one within minValue and maxValue and redraws the text. Each tap then tells the
 * listener, even when a bound stopped the step. setValue replaces the count as given; only the
 * buttons compare it with the bounds.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import listener.ValueChangeListener;

/**
 * A count between a minimum and a maximum, with a minus button, the count and a plus button.
 */
public class AmountPicker extends LinearLayout {
    private final ImageView minusButton;
    private final TextView valueText;
    private final ImageView plusButton;
    private int minValue;
    /**
     * With no maximum set, plus stops at Integer.MAX_VALUE rather than overflowing, since it
     * checks value < maxValue first.
     */
    private int maxValue = Integer.MAX_VALUE;
    private int value;
    private ValueChangeListener listener;

    public AmountPicker(Context context) {
        this(context, null);
    }

    public AmountPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 28dp in pixels, truncated. It sizes both buttons and sets the text's minimum width, so
        // the row keeps its size for short counts.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        minusButton = new ImageView(context);
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        valueText.setMinWidth(size);
        plusButton = new ImageView(context);
        addView(minusButton, new LayoutParams(size, size));
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(plusButton, new LayoutParams(size, size));
        minusButton.setOnClickListener(this::onMinus);
        plusButton.setOnClickListener(this::onPlus);
        showValue();
    }

    private void onMinus(View v) {
        boolean changed = value > minValue;
        if (changed) {
            value--;
            showValue();
        }
        if (listener != null) {
            // The listener gets the step (-1), whether it applied, and the resulting count: at min
            // 0 and value 0, a tap reports -1, false, 0.
            listener.onValueChanged(this, -1, changed, value);
        }
    }

    private void onPlus(View v) {
        boolean changed = value < maxValue;
        if (changed) {
            value++;
            showValue();
        }
        if (listener != null) {
            // Plus reports the same way, with a step of 1.
            listener.onValueChanged(this, 1, changed, value);
        }
    }

    private void showValue() {
        valueText.setText(String.valueOf(value));
    }

    public void setMinValue(int minValue) {
        // Changing a bound leaves the current count alone; the bound applies from the next tap.
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setValue(int value) {
        this.value = value;
        showValue();
    }

    public int getValue() {
        return value;
    }

    public void setOnValue2ChangeListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    /** colorRes is a colour or colour state list resource. */
    public void setContentTextColor(int colorRes) {
        // A state list lets the count's colour follow the view's state.
        valueText.setTextColor(ContextCompat.getColorStateList(getContext(), colorRes));
    }

    public void setLeftButtonResources(int drawableRes) {
        minusButton.setImageResource(drawableRes);
    }

    public void setLeftButtonBackGround(int drawableRes) {
        minusButton.setBackgroundResource(drawableRes);
    }

    public void setRightButtonResources(int drawableRes) {
        plusButton.setImageResource(drawableRes);
    }

    public void setRightButtonBackGround(int drawableRes) {
        plusButton.setBackgroundResource(drawableRes);
    }
}
