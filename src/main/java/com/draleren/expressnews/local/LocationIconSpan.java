/*
 * Replaces a range of text with an icon followed by that same text, measured and drawn as one
 * piece. The icon is square and its side equals the text size. Paddings are kept in dp and
 * multiplied by the screen density, both in getSize and in draw, so the two always agree on
 * widths. With no drawable the icon takes no room and only the padded text is drawn.
 */
package com.draleren.expressnews.local;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Draws a location icon in front of the text it covers (a city name), with the given paddings
 * in dp around the icon. Vertical align 0 centres the icon on the line; any other value sits it
 * on the baseline.
 */
public class LocationIconSpan extends ReplacementSpan {

    private final Drawable icon;
    private final float density;
    private int paddingLeft;
    private int paddingRight;
    private int verticalAlign;

    public LocationIconSpan(Context context, int iconRes) {
        icon = ContextCompat.getDrawable(context, iconRes);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    private int iconSize(Paint paint) {
        // The icon side is the paint's text size, so 42px text gives a 42x42 icon; it is 0 when
        // the drawable could not be loaded.
        return icon == null ? 0 : (int) (paint.getTextSize());
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is left plus right padding (dp times density, rounded), plus the icon side, plus
        // the text width; paddings 2 and 4 at density 3 add 18px. fm is left untouched, so the
        // line height comes from the text.
        return Math.round((paddingLeft + paddingRight) * density) + iconSize(paint)
                + Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int size = iconSize(paint);
        float left = x + paddingLeft * density;
        if (icon != null) {
            // Mode 0 centres the icon in the leftover line height; any other mode puts the icon's
            // bottom edge on the baseline y.
            int iconTop = verticalAlign == 0 ? top + (bottom - top - size) / 2 : y - size;
            icon.setBounds((int) left, iconTop, (int) left + size, iconTop + size);
            icon.draw(canvas);
        }
        // The text starts after the left padding, the icon and the right padding, on the same
        // baseline as the text around it.
        canvas.drawText(text, start, end, left + size + paddingRight * density, y, paint);
    }
}
