package com.draleren.expressnews.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that ends in an ellipsis when it does not fit (layout_old_comment).
 */
public class ElipsisArrowTextView extends AppCompatTextView {

    public ElipsisArrowTextView(Context context) {
        this(context, null);
    }

    public ElipsisArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
