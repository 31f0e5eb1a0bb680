/*
 * Tip label the factory uses for "sp" tags with any direction other than "0". It has its own
 * layout and loads a remote image from a resized tag URL, passing a placeholder drawable to the
 * loader.
 */
package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

import tag.TagItem;

public class SpTipViewRight extends TipView {

    public SpTipViewRight(Context context) {
        this(context, null);
    }

    public SpTipViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pribenex_sp_tip_view_right;
    }

    @Override
    protected void loadTagIcon(TagItem tag, ImageView typeIcon) {
        String imageUrl = ImageUrlUtils.getResizedUrl(tag.getUrl(), 200, 2);
        ImageLoader.displayImage(getContext(), R.drawable.image_placeholder, typeIcon, imageUrl);
    }
}
