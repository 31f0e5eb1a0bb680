package com.belvonor.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * A text view that can put tags before its text: each tag is its icon followed by its label.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * labels and iconResIds are parallel: the icon at index i goes with the label at index i.
     */
    public void setTextWithTags(CharSequence text, List<String> labels, int[] iconResIds) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int count = labels == null ? 0 : Math.min(labels.size(), iconResIds == null ? 0 : iconResIds.length);
        int size = (int) getTextSize();
        for (int i = 0; i < count; i++) {
            Drawable icon = ContextCompat.getDrawable(getContext(), iconResIds[i]);
            if (icon != null) {
                icon.setBounds(0, 0, size, size);
                int start = builder.length();
                builder.append(' ');
                builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(labels.get(i)).append(' ');
        }
        if (text != null) {
            builder.append(text);
        }
        setText(builder);
    }
}
