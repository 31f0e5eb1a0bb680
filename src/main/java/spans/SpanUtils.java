/*
 * Appends each text in turn to one SpannableStringBuilder, styling only the range that text
 * occupies, with index i of each style array applying to texts[i].
 */
package spans;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/**
 * Joins texts into one, each piece with its own text colour, background colour and size (colour
 * resources, 0 for none; sizes in pixels, 0 to keep the view's).
 */
public class SpanUtils {

    public static CharSequence build(Context context, String[] texts, int[] fgColors, int[] bgColors, int[] sizes) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // texts drives the loop and must not be null; style arrays may be null or shorter, and
        // missing entries stay unstyled.
        for (int i = 0; i < texts.length; i++) {
            // A null text adds nothing but still uses its style slot.
            String text = texts[i] == null ? "" : texts[i];
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            if (fgColors != null && i < fgColors.length && fgColors[i] != 0) {
                // Exclusive bounds keep the next piece from taking this style. For {"Price ",
                // "$9"} with colours {0, red}, only range 6 to 8 turns red.
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, fgColors[i])), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bgColors != null && i < bgColors.length && bgColors[i] != 0) {
                builder.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, bgColors[i])), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Zero or negative sizes keep the view's size.
            if (sizes != null && i < sizes.length && sizes[i] > 0) {
                builder.setSpan(new AbsoluteSizeSpan(sizes[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
