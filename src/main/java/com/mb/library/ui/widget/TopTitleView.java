/*
 * Builds a title bar entirely in code inside a FrameLayout: a 44 dp back icon at the start, a
 * single-line title and a horizontal row at the end. The title is centred on the whole bar. The
 * row holds the second icon, then the right icon, then the right text. Every button starts hidden
 * and is shown when a setter gives it a non-zero image or a text. Each click is passed to the
 * current TitleClickListener, and is dropped while none is set. The right icon and the right text
 * both report onRightTitleClick.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.mb.library.utils.DensityUtils;

import listener.TitleClickListener;

/**
 * A screen's title bar: a back button at the left, the title in the middle, and at the right a
 * text button and up to two icon buttons. Clicks go to the TitleClickListener.
 */
public class TopTitleView extends FrameLayout {
    private final ImageView leftImage;
    private final TextView centerText;
    private final TextView rightText;
    private final ImageView rightImage;
    /**
     * Second right icon; being added to the row first, it sits to the left of the right icon.
     */
    private final ImageView sedRightImage;
    private TitleClickListener titleClickListener;

    public TopTitleView(Context context) {
        this(context, null);
    }

    public TopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One 44 dp size sets the bar's minimum height and the square size of every icon, and the
        // height of the right text; the 10 dp padding insets each icon within that square.
        int size = DensityUtils.dp2px(context, 44);
        int pad = DensityUtils.dp2px(context, 10);
        setMinimumHeight(size);
        leftImage = new ImageView(context);
        leftImage.setPadding(pad, pad, pad, pad);
        leftImage.setVisibility(GONE);
        addView(leftImage, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        centerText = new TextView(context);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerText.setTextColor(Color.parseColor("#333333"));
        centerText.setSingleLine(true);
        // Gravity.CENTER on the frame centres the title on the full bar width, whatever the widths
        // of the side buttons.
        addView(centerText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        sedRightImage = new ImageView(context);
        sedRightImage.setPadding(pad, pad, pad, pad);
        sedRightImage.setVisibility(GONE);
        right.addView(sedRightImage, new LinearLayout.LayoutParams(size, size));
        rightImage = new ImageView(context);
        rightImage.setPadding(pad, pad, pad, pad);
        rightImage.setVisibility(GONE);
        right.addView(rightImage, new LinearLayout.LayoutParams(size, size));
        rightText = new TextView(context);
        rightText.setPadding(pad, 0, pad, 0);
        rightText.setGravity(Gravity.CENTER);
        rightText.setVisibility(GONE);
        right.addView(rightText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, size));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        // The listener field is read at click time, so a listener set after construction still
        // receives clicks.
        leftImage.setOnClickListener(v -> {
            if (titleClickListener != null) titleClickListener.onLeftTitleClick(v);
        });
        centerText.setOnClickListener(v -> {
            if (titleClickListener != null) titleClickListener.onCenterTitleClick(v);
        });
        rightImage.setOnClickListener(v -> {
            if (titleClickListener != null) titleClickListener.onRightTitleClick(v);
        });
        rightText.setOnClickListener(v -> {
            if (titleClickListener != null) titleClickListener.onRightTitleClick(v);
        });
        sedRightImage.setOnClickListener(v -> {
            if (titleClickListener != null) titleClickListener.onSedRightTitleClick(v);
        });
    }

    public void setOnTitleClickListener(TitleClickListener listener) {
        this.titleClickListener = listener;
    }

    public void setCenterText(CharSequence text) {
        centerText.setText(text);
    }

    public void setCenterText(int textRes) {
        centerText.setText(textRes);
    }

    /**
     * Takes a colour resource id, resolved through the context; setRightBtnTextColor, by contrast,
     * takes a colour value.
     */
    public void setCenterTextColor(int colorRes) {
        centerText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setLeftImageRes(int res) {
        leftImage.setImageResource(res);
        // Resource 0 clears the image and hides the view, so the same setter both shows and
        // removes the back button.
        leftImage.setVisibility(res != 0 ? VISIBLE : GONE);
    }

    public View getLeftView() {
        return leftImage;
    }

    /**
     * The tint is a colour resource id resolved to a ColorStateList and applied after the image is
     * set.
     */
    public void setLeftIcon(int res, int tintColorRes) {
        setLeftImageRes(res);
        ImageViewCompat.setImageTintList(leftImage, ContextCompat.getColorStateList(getContext(), tintColorRes));
    }

    /**
     * Returns the right icon, not the right text view.
     */
    public View getRightView() {
        return rightImage;
    }

    public void setRightImageRes(int res) {
        rightImage.setImageResource(res);
        rightImage.setVisibility(res != 0 ? VISIBLE : GONE);
    }

    public void setSedRightImageRes(int res) {
        sedRightImage.setImageResource(res);
        sedRightImage.setVisibility(res != 0 ? VISIBLE : GONE);
    }

    public void setRightIcon(int res, int tintColorRes) {
        setRightImageRes(res);
        ImageViewCompat.setImageTintList(rightImage, ContextCompat.getColorStateList(getContext(), tintColorRes));
    }

    public void setBackGround(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setRightTextStr(CharSequence text) {
        rightText.setText(text);
        // Setting any text, even an empty one, makes the right text visible;
        // setRightTextVisibility hides it again.
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTextBg(int res) {
        rightText.setBackgroundResource(res);
    }

    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setRightBtnTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightBtnEnable(boolean enabled) {
        rightText.setEnabled(enabled);
        // A disabled button is also dimmed to 40 % opacity, so the state shows even without a
        // state-list colour.
        rightText.setAlpha(enabled ? 1f : 0.4f);
    }

    /** A click on the right text goes here instead of to the title listener. */
    public void setOnRightTextViewClickListener(View.OnClickListener listener) {
        // Replaces the lambda set in the constructor, so after this call right-text clicks no
        // longer reach onRightTitleClick.
        rightText.setOnClickListener(listener);
    }
}
