/*
 * Turns a request error into text for the user. getMessage passes non-empty text through
 * unchanged. It sends an Integer to getErrorMessage as a code, maps an IOException to
 * ERROR_NETWORK, and maps anything else to ERROR_SERVER. getErrorMessage then picks Chinese or
 * English wording from the default locale.
 */
package com.mb.library.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The text shown for a failed request: the server's own message when it sent one, else a
 * message for the error code.
 */
public class MessageUtils {
    public static final int ERROR_SERVER = 1;
    public static final int ERROR_NETWORK = 2;

    public static String getMessage(Object error) {
        // An empty string is not shown as is; it falls through to the ERROR_SERVER wording.
        if (error instanceof CharSequence && !TextUtils.isEmpty((CharSequence) error)) {
            return error.toString();
        }
        if (error instanceof Integer) {
            return getErrorMessage((Integer) error);
        }
        if (error instanceof java.io.IOException) {
            return getErrorMessage(ERROR_NETWORK);
        }
        return getErrorMessage(ERROR_SERVER);
    }

    public static String getErrorMessage(int code) {
        // Only the language is checked, so any zh locale gets Chinese. Every code other than
        // ERROR_NETWORK gets the request-failed text.
        boolean chinese = "zh".equals(Locale.getDefault().getLanguage());
        if (code == ERROR_NETWORK) {
            return chinese ? "网络连接失败，请稍后重试" : "Network error, please try again later";
        }
        return chinese ? "请求失败，请稍后重试" : "Request failed, please try again later";
    }

    public static String getText(int code) {
        return getErrorMessage(code);
    }
}
