/*
 * A full-intensity colour-matrix filter; alpha passes unchanged through its identity last row and
 * column.
 */
package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * "Sunset": golden (a colour matrix).
 */
public class DMImageWheatFilter extends GPUImageColorMatrixFilter {

    public DMImageWheatFilter(Context context) {
        // Symmetric: grey 0.5 becomes (0.575,0.525,0.4), lifting red and green and lowering blue.
        super(1.0f, new float[]{
                1.1f, 0.05f, 0f, 0f,
                0.05f, 1.0f, 0f, 0f,
                0f, 0f, 0.8f, 0f,
                0f, 0f, 0f, 1f});
    }
}
