/*
 * Shows text cut with an ellipsis at the end, and can append a snapshot of another view as an
 * inline image. setView stores the view; setFirstText then measures and draws it into a bitmap and
 * puts that bitmap on one space character appended to the text. The view is only read during
 * setFirstText, so setView must come first, and later changes to that view show only after
 * setFirstText runs again.
 */
package com.draleren.expressnews.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that ends in an ellipsis when it does not fit (layout_old_comment), optionally followed
 * by a small view (setView) drawn after the text.
 */
public class ElipsisArrowTextView extends AppCompatTextView {

    public ElipsisArrowTextView(Context context) {
        this(context, null);
    }

    public ElipsisArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, so every instance, whether built in code or from XML, cuts
        // overflowing text at the end.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Null means setFirstText shows the text alone with no image.
     */
    private View endView;

    public void setView(View view) {
        this.endView = view;
    }

    /**
     * A null text becomes an empty builder, so the image, if any, still shows on its own.
     */
    public void setFirstText(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (endView != null) {
            // UNSPECIFIED lets the view take its natural size, since it is not attached to any
            // parent that would constrain it.
            endView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Bitmap.createBitmap throws on a zero width or height, so a view that measures 0 is
            // clamped to a 1-pixel bitmap.
            int width = Math.max(endView.getMeasuredWidth(), 1);
            int height = Math.max(endView.getMeasuredHeight(), 1);
            // A detached view has no bounds until layout runs; without this call draw would paint
            // at a size of zero.
            endView.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            endView.draw(new Canvas(bitmap));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            // ImageSpan sizes itself from the drawable's bounds, so they are set to the bitmap's
            // size; for a 40x20 view the image takes 40x20 pixels in the line.
            drawable.setBounds(0, 0, width, height);
            int start = builder.length();
            builder.append(' ');
            // The span covers only the one appended space, start to start+1, so that character is
            // drawn as the image.
            builder.setSpan(new ImageSpan(drawable), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
