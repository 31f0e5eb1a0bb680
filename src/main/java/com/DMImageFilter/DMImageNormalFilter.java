package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Normal: the picture as it is.
 */
public class DMImageNormalFilter extends GPUImageFilter {

    public DMImageNormalFilter(Context context) {
        super();
    }
}
