/*
 * Standard tip label the factory uses for direction "0" with a non-"sp" tag. Only its layout
 * differs from TipView.
 */
package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.com.belvonor.android.R;

public class TipViewLeft extends TipView {

    public TipViewLeft(Context context) {
        this(context, null);
    }

    public TipViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pribenex_tip_view_left;
    }
}
