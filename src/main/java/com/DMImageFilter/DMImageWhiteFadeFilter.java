/*
 * A colour-matrix filter at full intensity; all colour entries are positive, so each channel
 * becomes a blend.
 */
package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * "Film": faded, grey (a colour matrix).
 */
public class DMImageWhiteFadeFilter extends GPUImageColorMatrixFilter {

    public DMImageWhiteFadeFilter(Context context) {
        // The colour rows are unequal blends; alpha's row and column stay identity, so
        // transparency never changes.
        super(1.0f, new float[]{
                0.6f, 0.3f, 0.1f, 0f,
                0.2f, 0.7f, 0.1f, 0f,
                0.2f, 0.3f, 0.5f, 0f,
                0f, 0f, 0f, 1f});
    }
}
