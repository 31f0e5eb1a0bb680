/*
 * Builds a SpannableStringBuilder that starts with a badge for a non-empty tag, then a space, then
 * the text. Both public builders go through build, which attaches a TagSpan over the tag's
 * characters. TagSpan is a ReplacementSpan that measures and paints those characters itself.
 * getSize reserves the text width, side padding and room for an optional icon. draw paints the
 * background, icon and text, centred vertically in the line. With a null or empty tag, only the
 * text is returned.
 */
package textutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Titles that start with a tag badge: the tag's text (and optionally an icon) drawn on the tag's
 * background, a given height, followed by the title.
 */
public class TagSpanUtils {

    public static CharSequence buildTagText(Context context, CharSequence text, String tag, @ColorRes int textColorRes,
                                            @DrawableRes int backgroundRes, int height) {
        // An iconRes of 0 means no icon, so the span reserves no room for one.
        return build(context, text, tag, textColorRes, backgroundRes, height, 0, 0);
    }

    public static CharSequence buildTagTextWithIcon(Context context, CharSequence text, String tag, @ColorRes int textColorRes,
                                                    @DrawableRes int backgroundRes, int height, @DrawableRes int iconRes,
                                                    int iconPaddingDp) {
        return build(context, text, tag, textColorRes, backgroundRes, height, iconRes, iconPaddingDp);
    }

    private static CharSequence build(Context context, CharSequence text, String tag, int textColorRes, int backgroundRes,
                                      int height, int iconRes, int iconPaddingDp) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (tag != null && tag.length() > 0) {
            // Paddings are given in dp and turned into pixels here. For example, at density 3, an
            // iconPaddingDp of 2 becomes 6 px and the fixed 4 dp side padding becomes 12 px.
            float density = context.getResources().getDisplayMetrics().density;
            Drawable icon = iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes);
            // height is passed on unconverted, so callers give it in pixels.
            TagSpan span = new TagSpan(ContextCompat.getDrawable(context, backgroundRes),
                    ContextCompat.getColor(context, textColorRes), height, icon, (int) (iconPaddingDp * density),
                    (int) (4 * density));
            builder.append(tag);
            builder.setSpan(span, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The space keeps the title's first character clear of the badge.
            builder.append(' ');
        }
        if (text != null) {
            builder.append(text);
        }
        return builder;
    }

    private static class TagSpan extends ReplacementSpan {
        private final Drawable background;
        private final int textColor;
        private final int height;
        private final Drawable icon;
        private final int iconPadding;
        private final int padding;

        TagSpan(Drawable background, int textColor, int height, Drawable icon, int iconPadding, int padding) {
            this.background = background;
            this.textColor = textColor;
            this.height = height;
            this.icon = icon;
            this.iconPadding = iconPadding;
            this.padding = padding;
        }

        private int iconWidth() {
            // The icon is a square half the badge height, plus its padding. For example, a height
            // of 40 with an iconPadding of 6 reserves 26 px.
            return icon == null ? 0 : height / 2 + iconPadding;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // For example, a text of 50 px with padding 12 and an icon room of 26 gives 50 + 24 +
            // 26 = 100. fm is never changed, so the line height comes from the surrounding text,
            // not from the badge height.
            return (int) paint.measureText(text, start, end) + 2 * padding + iconWidth();
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, @NonNull Paint paint) {
            // The width is measured again with the same paint, so the background fills exactly the
            // space getSize reserved.
            int width = getSize(paint, text, start, end, null);
            int centre = (top + bottom) / 2;
            // The badge is centred on the middle of the line, not on the baseline, so a badge
            // taller than the line reaches past its top and bottom.
            int tagTop = centre - height / 2;
            if (background != null) {
                background.setBounds((int) x, tagTop, (int) x + width, tagTop + height);
                background.draw(canvas);
            }
            float textX = x + padding;
            if (icon != null) {
                int size = height / 2;
                // For example, with a height of 40 and a centre of 100, size is 20 and the icon
                // spans 90 to 110.
                icon.setBounds((int) textX, centre - size / 2, (int) textX + size, centre + size / 2);
                icon.draw(canvas);
                textX += size + iconPadding;
            }
            // The paint is shared with the rest of the line, so its colour is restored after the
            // tag text is drawn.
            int color = paint.getColor();
            paint.setColor(textColor);
            canvas.drawText(text, start, end, textX, y, paint);
            paint.setColor(color);
        }
    }
}
