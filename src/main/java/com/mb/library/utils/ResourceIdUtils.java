package com.mb.library.utils;

import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

public final class ResourceIdUtils {

    private ResourceIdUtils() {
    }

    /** The resource ids held by the array, in order (0 for an entry that is not a resource); recycles it. */
    public static List<Integer> toIntegerList(TypedArray array) {
        List<Integer> ids = new ArrayList<>();
        if (array == null) {
            return ids;
        }
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.getResourceId(i, 0));
        }
        array.recycle();
        return ids;
    }
}
