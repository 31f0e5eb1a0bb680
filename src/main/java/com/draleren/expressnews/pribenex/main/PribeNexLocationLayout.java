/*
 * A horizontal, vertically centred row holding one TextView built in code. Each of the three
 * constructors creates it through init, and setGeoAddress fills it from a GeoAddress.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatec.model.pribenex.GeoAddress;

/**
 * The place a post or guide was made at, shown by its display name on one line.
 */
public class PribeNexLocationLayout extends LinearLayout {

    private TextView nameView;

    public PribeNexLocationLayout(Context context) {
        super(context);
        init(context);
    }

    public PribeNexLocationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PribeNexLocationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        // A long name is cut at the end with an ellipsis rather than wrapping onto a second line.
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setGeoAddress(GeoAddress address) {
        // A null address clears the text but leaves the row visible.
        nameView.setText(address == null ? "" : address.getDisplayName());
    }
}
