/*
 * A colour-matrix filter at full intensity, where the matrix result entirely replaces the original
 * colour.
 */
package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * "Lomo": cool, blue shadows (a colour matrix).
 */
public class DMImageColdSummerFilter extends GPUImageColorMatrixFilter {

    public DMImageColdSummerFilter(Context context) {
        // Diagonal only: white (1,1,1) turns into (0.9,0.98,1.0), the 1.15 blue clamped to the
        // maximum.
        super(1.0f, new float[]{
                0.9f, 0f, 0f, 0f,
                0f, 0.98f, 0f, 0f,
                0f, 0f, 1.15f, 0f,
                0f, 0f, 0f, 1f});
    }
}
