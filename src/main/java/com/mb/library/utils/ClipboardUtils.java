/*
 * Places text on the clipboard as a plain-text clip and can show a short toast after it. Every
 * public overload ends in copyWithToast, which does all the work; the overloads differ only in
 * whether they pass a label and whether the toast comes as text or as a string resource.
 */
package com.mb.library.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Puts plain text on the clipboard and, when a message is given, toasts it.
 */
public class ClipboardUtils {

    public static void copy(Context context, CharSequence text, CharSequence toast) {
        copyWithToast(context, null, text, toast);
    }

    /**
     * @param toastRes a string resource to toast, or 0 for none
     */
    public static void copy(Context context, CharSequence text, int toastRes) {
        // A resource id of 0 becomes a null toast, which copyWithToast skips, so resource 0 is
        // never looked up.
        copyWithToast(context, null, text, toastRes == 0 ? null : context.getString(toastRes));
    }

    public static void copyText(Context context, CharSequence text, CharSequence toast) {
        copyWithToast(context, null, text, toast);
    }

    public static void copyToClipboard(Context context, CharSequence text, CharSequence toast) {
        copyWithToast(context, null, text, toast);
    }

    public static void copyToClipboard(Context context, CharSequence label, CharSequence text, CharSequence toast) {
        copyWithToast(context, label, text, toast);
    }

    public static void copyWithToast(Context context, CharSequence label, CharSequence text, CharSequence toast) {
        // Without a context, or without a clipboard service, nothing is copied and no toast is
        // shown.
        if (context == null) return;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;
        // A null label becomes "text" and null text becomes an empty string, so a clip is set
        // whenever this line is reached.
        clipboard.setPrimaryClip(ClipData.newPlainText(label == null ? "text" : label, text == null ? "" : text));
        if (!TextUtils.isEmpty(toast)) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }
}
