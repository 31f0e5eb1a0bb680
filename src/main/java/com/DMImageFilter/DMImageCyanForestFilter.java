/*
 * A colour-matrix filter at full intensity; alpha passes through unchanged, as its row and column
 * are identity.
 */
package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * "Fade": cyan tint, reds lowered (a colour matrix).
 */
public class DMImageCyanForestFilter extends GPUImageColorMatrixFilter {

    public DMImageCyanForestFilter(Context context) {
        // Symmetric mix: pure green (0,1,0) becomes (0,1.02→1,0.04), leaking a little into blue;
        // red shrinks to 0.88.
        super(1.0f, new float[]{
                0.88f, 0f, 0f, 0f,
                0f, 1.02f, 0.04f, 0f,
                0f, 0.04f, 1.06f, 0f,
                0f, 0f, 0f, 1f});
    }
}
