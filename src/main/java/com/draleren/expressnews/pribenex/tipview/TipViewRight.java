/*
 * Standard tip label the factory uses for any direction other than "0" with a non-"sp" tag. Only
 * its layout differs from TipView.
 */
package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.com.belvonor.android.R;

public class TipViewRight extends TipView {



    public TipViewRight(Context context) {
        this(context, null);
    }

    public TipViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pribenex_tip_view_right;
    }
}
