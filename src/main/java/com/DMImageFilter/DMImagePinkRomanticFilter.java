/*
 * A full-intensity colour-matrix filter whose result replaces the pixel; the alpha row and column
 * leave alpha unchanged.
 */
package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * "PinkRomantic": pink tint (a colour matrix).
 */
public class DMImagePinkRomanticFilter extends GPUImageColorMatrixFilter {

    public DMImagePinkRomanticFilter(Context context) {
        // Symmetric: pure red (1,0,0) gives (1.1→1,0,0.05), adding a little blue, while green
        // drops to 0.92.
        super(1.0f, new float[]{
                1.1f, 0f, 0.05f, 0f,
                0f, 0.92f, 0f, 0f,
                0.05f, 0f, 1.05f, 0f,
                0f, 0f, 0f, 1f});
    }
}
