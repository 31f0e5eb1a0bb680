/*
 * highlight lower-cases the text and the keyword with Locale.ROOT and finds each match from left
 * to right. Each match gets a ForegroundColorBoldSpan on a SpannableString of the original text. A
 * null text gives an empty string, and an empty keyword returns the text with no spans.
 */
package com.mb.library.utils.text;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Colours every occurrence of a keyword in a text, ignoring case.
 */
public class TextHighLightUtils {

    public static CharSequence highlight(String text, String keyword, int color) {
        return highlight(text, keyword, color, false);
    }

    public static CharSequence highlight(String text, String keyword, int color, boolean bold) {
        if (text == null) return "";
        SpannableString span = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) return span;
        // Locale.ROOT keeps the case mapping the same whatever the device language.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int from = lowerText.indexOf(lowerKey);
        while (from >= 0) {
            ForegroundColorBoldSpan colorSpan = new ForegroundColorBoldSpan(color);
            colorSpan.bold = bold;
            // EXCLUSIVE_EXCLUSIVE: text inserted later at either edge of a match is not coloured.
            span.setSpan(colorSpan, from, from + lowerKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: "aa" in "aaaa" marks
            // 0–2 and 2–4, not 1–3.
            from = lowerText.indexOf(lowerKey, from + lowerKey.length());
        }
        return span;
    }

    /**
     * A text colour that can also make its text bold.
     */
    public static class ForegroundColorBoldSpan extends ForegroundColorSpan {
        /**
         * Set after construction; false leaves plain ForegroundColorSpan behaviour.
         */
        public boolean bold;

        public ForegroundColorBoldSpan(int color) {
            super(color);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            // Typeface.create keeps the current family and adds the bold style. A null typeface
            // uses the default family.
            if (bold) paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
        }
    }
}
