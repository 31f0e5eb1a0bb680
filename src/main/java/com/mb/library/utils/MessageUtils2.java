/*
 * Shows a short toast through the context held by AppContextHolder, so callers need no context of
 * their own. showError and show only forward to showMessage.
 */
package com.mb.library.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a short message as a toast, from anywhere in the app.
 */
public class MessageUtils2 {

    public static void showMessage(CharSequence message) {
        Context context = AppContextHolder.getContext();
        // Before a context is held, or for null or empty text, nothing is shown.
        if (context == null || TextUtils.isEmpty(message)) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(CharSequence message) {
        showMessage(message);
    }

    public static void show(CharSequence message) {
        showMessage(message);
    }
}
