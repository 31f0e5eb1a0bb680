/*
 * Builds a Spannable ad title. An optional badge text is drawn by a ReplacementSpan as a chip: a
 * background drawable, an optional icon sized to the badge text, then the badge text. A space and
 * the plain title follow the chip. BadgeSpan's getSize tells the layout how wide the chip is, and
 * draw paints it in that same width, so both must measure the same way.
 */
package ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Builds an ad's title led by a badge: an icon and a short text (the city, say) on a background,
 * then the title itself.
 */
public class AdTitleBuilder {

    /**
     * textSizePx is in pixels, spacingDp in dp, and the colour and drawables are resource ids. A
     * null or empty badge gives only the title; a null title gives the badge and its trailing
     * space.
     */
    public static CharSequence build(Context context, String title, String badge, int textColorRes, int backgroundRes,
                                     int textSizePx, int iconRes, int spacingDp) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (badge != null && !badge.isEmpty()) {
            // Example: 4dp at density 2.75 gives 11.0, cast to 11px; the cast truncates any
            // fraction.
            int spacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density);
            builder.append(badge);
            builder.setSpan(new BadgeSpan(ContextCompat.getDrawable(context, backgroundRes), ContextCompat.getDrawable(context, iconRes),
                    ContextCompat.getColor(context, textColorRes), textSizePx, spacing), 0, badge.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The space is outside the span, so it is laid out as ordinary text between the chip
            // and the title.
            builder.append(" ");
        }
        if (title != null) {
            builder.append(title);
        }
        return builder;
    }

    private static class BadgeSpan extends ReplacementSpan {
        private final Drawable background;
        private final Drawable icon;
        private final int textColor;
        private final int textSize;
        private final int spacing;

        BadgeSpan(Drawable background, Drawable icon, int textColor, int textSize, int spacing) {
            this.background = background;
            this.icon = icon;
            this.textColor = textColor;
            this.textSize = textSize;
            this.spacing = spacing;
        }

        /**
         * The icon is a square as tall as the badge text size, or zero wide when there is no icon.
         */
        private int iconSize() {
            return icon != null ? textSize : 0;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint badgePaint = new Paint(paint);
            badgePaint.setTextSize(textSize);
            // Width is text width plus icon plus three spacings. Example: 40px of text, a 24px
            // icon and 8px spacing give 88. With no icon, the three spacings still count.
            return (int) (badgePaint.measureText(text, start, end) + iconSize() + spacing * 3);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Paint badgePaint = new Paint(paint);
            badgePaint.setTextSize(textSize);
            // Uses the layout's own paint so the background matches exactly the width getSize
            // reported.
            int width = getSize(paint, text, start, end, null);
            if (background != null) {
                background.setBounds((int) x, top, (int) x + width, bottom);
                background.draw(canvas);
            }
            float left = x + spacing;
            if (icon != null) {
                // Centres the icon vertically between the line's top and bottom.
                int iconTop = top + (bottom - top - iconSize()) / 2;
                icon.setBounds((int) left, iconTop, (int) left + iconSize(), iconTop + iconSize());
                icon.draw(canvas);
                left += iconSize() + spacing;
            }
            badgePaint.setColor(textColor);
            // The text is drawn on the line's baseline y, so it lines up with the title that
            // follows.
            canvas.drawText(text, start, end, left, y, badgePaint);
        }
    }
}
