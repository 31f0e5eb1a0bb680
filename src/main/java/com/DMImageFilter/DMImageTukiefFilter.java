/*
 * A colour-matrix filter at full intensity; negative off-diagonal entries subtract other channels,
 * pushing colours apart.
 */
package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * "Tukief": strong contrast in red (a colour matrix).
 */
public class DMImageTukiefFilter extends GPUImageColorMatrixFilter {

    public DMImageTukiefFilter(Context context) {
        // Grey 0.5 keeps red at 0.5 and green and blue at 0.5; saturated colours gain contrast,
        // with results clamped.
        super(1.0f, new float[]{
                1.2f, -0.1f, -0.1f, 0f,
                -0.05f, 1.1f, -0.05f, 0f,
                -0.05f, -0.05f, 1.1f, 0f,
                0f, 0f, 0f, 1f});
    }
}
