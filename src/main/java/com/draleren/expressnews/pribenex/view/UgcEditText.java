package com.draleren.expressnews.pribenex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class UgcEditText extends AppCompatEditText {

    public UgcEditText(Context context) {
        super(context);
    }

    public UgcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
