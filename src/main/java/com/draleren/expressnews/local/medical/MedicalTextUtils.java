/*
 * Static helpers that build a count label with a resized suffix, compare channel type strings, and
 * set rounded left-to-right gradient backgrounds. applyDateBackground passes a channel's begin and
 * end colors to setGradientBackground. setGradientBackground falls back to a solid default color
 * when either color is missing or fails to parse.
 */
package com.draleren.expressnews.local.medical;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.mb.library.utils.DensityUtils;

import com.renvatec.model.local.Channel;

import uk.co.com.belvonor.android.R;

public class MedicalTextUtils {

    /**
     * These spans are shared by every call. Each call to buildCountLabel creates its own
     * builder and reuses the same span objects.
     */
    private static AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(10, true);
    private static AbsoluteSizeSpan mediumSpan = new AbsoluteSizeSpan(12, true);

    /**
     * Appends " (count)" to the label and sizes that suffix in dip: 10 for sizeSpec 10, otherwise
     * 12. For example, label "A" with count 5 gives "A (5)", with the span covering " (5)" from
     * index 1 to 5. label must not be null.
     */
    @SuppressLint("StringFormatInvalid")
    public static CharSequence buildCountLabel(String label, int count, int sizeSpec) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(label)
                .append(" (").append(String.valueOf(count)).append(")");

        int start = label.length();
        int end = builder.length();
        if (sizeSpec == 10) {
            builder.setSpan(smallSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(mediumSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * TextUtils.equals accepts null, so a null channel type returns false rather than throwing.
     */
    public static boolean isRealEstate(String channelType) {
        return TextUtils.equals(channelType, "realestate");
    }

    public static boolean isLegalOrRealEstate(String channelType) {
        return isLegal(channelType) || isRealEstate(channelType);
    }

    public static boolean isLegal(String channelType) {
        return TextUtils.equals(channelType, "legal");
    }

    /**
     * True for an exact match with either of the two type strings.
     */
    public static boolean isBeautyChannel(String channelType) {
        return TextUtils.equals(channelType, "cosmetics") ||
                TextUtils.equals(channelType, "beauty-hair-and-spa");
    }

    public static void applyDateBackground(Context context, View view, Channel.BackgroundColor bg) {
        String beginColor = "";
        String endColor = "";
        if (bg != null) {
            beginColor = bg.begin;
            endColor = bg.end;
        }
        setGradientBackground(view, 0, 0, beginColor, endColor,
                context.getResources().getColor(R.color.dm_bg),
                DensityUtils.dpToPx(4.0F));
    }

    public static void setGradientBackground(View view, int strokeWidth, int strokeColor,
                                              String colorStart, String colorEnd,
                                              int defaultColor, float cornerRadius) {
        // Both ends start at the default, which gives a solid fill whenever no gradient colors are
        // applied.
        int startColor = defaultColor;
        int endColor = defaultColor;
        try {
            if (!TextUtils.isEmpty(colorEnd) && !TextUtils.isEmpty(colorStart)) {
                // A missing # is prepended, so "ff0000" becomes "#ff0000". contains looks anywhere
                // in the string, not only at the start.
                if (!colorStart.contains("#")) colorStart = "#" + colorStart;
                if (!colorEnd.contains("#")) colorEnd = "#" + colorEnd;
                // both colors fall back to the default unless both parse
                int parsedStart = Color.parseColor(colorStart);
                endColor = Color.parseColor(colorEnd);
                startColor = parsedStart;
            }
        } catch (Exception ignored) {}

        float radius = cornerRadius;
        // Every corner gets the same radius, given as an x and y pair for each of the four
        // corners.
        float[] cornerRadiuss = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        gd.setCornerRadii(cornerRadiuss);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setUseLevel(false);
        // A stroke is drawn only for a positive width; applyDateBackground passes 0, so its
        // backgrounds have no stroke.
        if (strokeWidth > 0) {
            gd.setStroke(strokeWidth, strokeColor);
        }
        view.setBackground(gd);
    }
}
