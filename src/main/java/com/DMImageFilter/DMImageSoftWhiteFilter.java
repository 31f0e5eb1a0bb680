/*
 * A colour-matrix filter at full intensity; every output channel mixes all three inputs, alpha
 * left as it is.
 */
package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * "Vintage": soft and lighter (a colour matrix).
 */
public class DMImageSoftWhiteFilter extends GPUImageColorMatrixFilter {

    public DMImageSoftWhiteFilter(Context context) {
        // Symmetric: white stays (1.06→1) in each channel, while pure red becomes (0.9,0.08,0.08),
        // desaturating colours.
        super(1.0f, new float[]{
                0.9f, 0.08f, 0.08f, 0f,
                0.08f, 0.9f, 0.08f, 0f,
                0.08f, 0.08f, 0.9f, 0f,
                0f, 0f, 0f, 1f});
    }
}
