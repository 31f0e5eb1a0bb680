package com.mb.library.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies of lists, so that callers can reorder or change them without touching the source.
 */
public class ListUtils {

    /** A new list with the same items; null gives an empty list. */
    public static <T> List<T> copyOf(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static <T> List<T> copy(List<T> list) {
        return copyOf(list);
    }
}
