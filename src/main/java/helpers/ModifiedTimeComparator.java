/*
 * Compares image items by modified time, for sorting image lists.
 */
package helpers;

import java.util.Comparator;

import albumdata.ImageItem;

/**
 * Newest image first.
 */
public class ModifiedTimeComparator implements Comparator<ImageItem> {

    @Override
    public int compare(ImageItem left, ImageItem right) {
        // Passing right before left gives descending order, and Long.compare avoids overflow from
        // subtraction.
        return Long.compare(right.getModifiedTime(), left.getModifiedTime());
    }
}
