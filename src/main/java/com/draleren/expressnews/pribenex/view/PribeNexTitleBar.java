package com.draleren.expressnews.pribenex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mb.library.utils.DensityUtils;

import listener.TitleClickListener;

/**
 * Title bar of the post editor screens: a back button on the left, the title in the middle and a
 * text button on the right. Clicks go to the screen's title listener.
 */
public class PribeNexTitleBar extends FrameLayout {
    public final ImageView leftBtn;
    public final TextView centerText;
    public final TextView rightBtn;
    private TitleClickListener listener;

    public PribeNexTitleBar(Context context) {
        this(context, null);
    }

    public PribeNexTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44dp serves as the bar's minimum height and as the left button's width and height. With
        // 10dp padding on each side, the icon gets 24dp.
        int size = DensityUtils.dp2px(context, 44);
        int pad = DensityUtils.dp2px(context, 10);
        setMinimumHeight(size);
        leftBtn = new ImageView(context);
        leftBtn.setPadding(pad, pad, pad, pad);
        addView(leftBtn, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        centerText = new TextView(context);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerText.setTextColor(Color.parseColor("#333333"));
        centerText.setSingleLine(true);
        // Gravity.CENTER places the title in the middle of the whole bar, whatever the buttons'
        // widths.
        addView(centerText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightBtn = new TextView(context);
        rightBtn.setGravity(Gravity.CENTER);
        rightBtn.setTextColor(Color.parseColor("#333333"));
        addView(rightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 30),
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    /** Hands clicks on the left and right buttons and the title to the title listener. */
    public void init() {
        // The null checks let init run before any listener is set; each lambda reads the field
        // when clicked.
        leftBtn.setOnClickListener(v -> {
            if (listener != null) listener.onLeftTitleClick(v);
        });
        centerText.setOnClickListener(v -> {
            if (listener != null) listener.onCenterTitleClick(v);
        });
        rightBtn.setOnClickListener(v -> {
            if (listener != null) listener.onRightTitleClick(v);
        });
    }

    /**
     * rightBgRes goes to setBtnBg, so it becomes the right button's background, not an icon.
     */
    public void setIcons(int leftIconRes, int rightBgRes) {
        leftBtn.setImageResource(leftIconRes);
        setBtnBg(rightBgRes);
    }

    public void setBackGround(int colorRes) {
        // Takes a colour resource id, not an ARGB value; ContextCompat.getColor resolves it.
        // setCenterTextColor works the same way.
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setCenterText(CharSequence text) {
        centerText.setText(text);
    }

    public void setCenterTextColor(int colorRes) {
        centerText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setBtnBg(int drawableRes) {
        rightBtn.setBackgroundResource(drawableRes);
    }

    public void setBtnText(int textRes) {
        // Takes a string resource id; rightBtn's text colour was fixed in the constructor.
        rightBtn.setText(textRes);
    }
}
