/*
 * A colour-matrix filter run at full intensity, so the matrix output fully replaces each pixel's
 * colour.
 */
package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * "MoonLight": dim and blue (a colour matrix).
 */
public class DMImageCityNightFilter extends GPUImageColorMatrixFilter {

    public DMImageCityNightFilter(Context context) {
        // Diagonal scales only: white (1,1,1) becomes (0.8,0.85,1.0), blue clamped from 1.05.
        super(1.0f, new float[]{
                0.8f, 0f, 0f, 0f,
                0f, 0.85f, 0f, 0f,
                0f, 0f, 1.05f, 0f,
                0f, 0f, 0f, 1f});
    }
}
