package com.mb.library.utils;

import app.link.DataEvent;

/**
 * Hands one DataEvent from the screen that starts another to the screen it starts; the reader
 * clears it after taking it.
 */
public class DataEventHolder {

    private static final DataEventHolder INSTANCE = new DataEventHolder();

    private DataEvent data;

    public static DataEventHolder getInstance() {
        return INSTANCE;
    }

    public DataEvent getData() {
        return data;
    }

    public void setData(DataEvent data) {
        this.data = data;
    }
}
