package com.mb.library.utils;

import android.content.Context;
import android.content.res.TypedArray;

public final class ArrayResourceUtils {

    private ArrayResourceUtils() {
    }

    /** The typed array resource arrayId; the caller recycles it. */
    public static TypedArray obtainTypedArray(Context context, int arrayId) {
        return context.getResources().obtainTypedArray(arrayId);
    }
}
