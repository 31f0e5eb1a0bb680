/*
 * A full-intensity colour-matrix filter; all colour entries are positive, so each output channel
 * blends red, green and blue.
 */
package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * "Latte": brown, milky (a colour matrix).
 */
public class DMImageSuperFilter extends GPUImageColorMatrixFilter {

    public DMImageSuperFilter(Context context) {
        // Alpha row and column are identity; the colour rows differ, so outputs take the unequal
        // blend of inputs.
        super(1.0f, new float[]{
                0.39f, 0.77f, 0.19f, 0f,
                0.35f, 0.69f, 0.17f, 0f,
                0.27f, 0.53f, 0.13f, 0f,
                0f, 0f, 0f, 1f});
    }
}
