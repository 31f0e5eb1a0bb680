package com.mb.library.utils;

import android.content.Context;

import com.mb.library.app.App;

/**
 * The application context, for code that has no context of its own.
 */
public class AppContextHolder {

    public static Context getContext() {
        return App.getAppContext();
    }

    public static Context get() {
        return getContext();
    }
}
