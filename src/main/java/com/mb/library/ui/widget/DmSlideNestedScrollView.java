/*
 * A NestedScrollView that adds nothing: each of its three constructors passes straight to the
 * parent, so it scrolls and nests exactly as the parent does.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class DmSlideNestedScrollView extends NestedScrollView {

    public DmSlideNestedScrollView(Context context) {
        super(context);
    }

    public DmSlideNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DmSlideNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
