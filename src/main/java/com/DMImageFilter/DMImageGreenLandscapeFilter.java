/*
 * A colour-matrix filter at full intensity; each channel is only scaled, with no mixing between
 * channels.
 */
package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * "Elegant": greens lifted a little (a colour matrix).
 */
public class DMImageGreenLandscapeFilter extends GPUImageColorMatrixFilter {

    public DMImageGreenLandscapeFilter(Context context) {
        // Grey 0.5 becomes (0.475,0.54,0.475): red and blue slightly lowered, green raised.
        super(1.0f, new float[]{
                0.95f, 0f, 0f, 0f,
                0f, 1.08f, 0f, 0f,
                0f, 0f, 0.95f, 0f,
                0f, 0f, 0f, 1f});
    }
}
