package com.mb.library.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Deep copies through serialization, so edits to the copy never reach the original items.
 */
public class CopyUtils {

    /**
     * A null list gives an empty one. An item that cannot be copied is left out.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> List<T> copyList(List<T> list) {
        List<T> copy = new ArrayList<>();
        if (list == null) {
            return copy;
        }
        for (T item : list) {
            if (item == null) {
                copy.add(null);
                continue;
            }
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(item);
                out.close();
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
                copy.add((T) in.readObject());
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return copy;
    }
}
