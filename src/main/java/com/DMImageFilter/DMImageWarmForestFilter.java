/*
 * A full-intensity colour-matrix filter that only scales each channel, never mixing them.
 */
package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * "Sunshine": warm, red and yellow raised (a colour matrix).
 */
public class DMImageWarmForestFilter extends GPUImageColorMatrixFilter {

    public DMImageWarmForestFilter(Context context) {
        // White (1,1,1) becomes (1.0,1.0,0.88): red and green clamp, and blue is reduced.
        super(1.0f, new float[]{
                1.12f, 0f, 0f, 0f,
                0f, 1.05f, 0f, 0f,
                0f, 0f, 0.88f, 0f,
                0f, 0f, 0f, 1f});
    }
}
