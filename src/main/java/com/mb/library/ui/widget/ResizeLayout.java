package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The root that a comment input view is laid over (BaseCommentFragment adds one filling it).
 */
public class ResizeLayout extends FrameLayout {

    public ResizeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
