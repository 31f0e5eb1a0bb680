/*
 * A full-intensity colour-matrix filter whose output replaces the pixel colour; alpha is kept by
 * the identity last row.
 */
package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * "Ocean": blue-green (a colour matrix).
 */
public class DMImageFearlessFilter extends GPUImageColorMatrixFilter {

    public DMImageFearlessFilter(Context context) {
        // Symmetric: pure blue (0,0,1) gives (0,0.05,1.1→1), and red is scaled to 0.85.
        super(1.0f, new float[]{
                0.85f, 0f, 0f, 0f,
                0f, 1.05f, 0.05f, 0f,
                0f, 0.05f, 1.1f, 0f,
                0f, 0f, 0f, 1f});
    }
}
