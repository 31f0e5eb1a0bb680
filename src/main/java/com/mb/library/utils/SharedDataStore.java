package com.mb.library.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects from one screen to the next under a key, where they are too big for an intent.
 * Putting null removes the key.
 */
public class SharedDataStore {
    private static final SharedDataStore INSTANCE = new SharedDataStore();

    private final Map<String, Object> data = new HashMap<>();

    public static SharedDataStore getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }

    public synchronized Object get(String key) {
        return data.get(key);
    }
}
