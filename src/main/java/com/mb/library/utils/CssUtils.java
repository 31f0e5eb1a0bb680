package com.mb.library.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import storage.FileStore;

/**
 * The deal detail style that the app keeps downloaded, as a style block for the head of a detail
 * page; empty while no style has been downloaded.
 */
public class CssUtils {

    public static String readCss(Context context) {
        byte[] bytes = FileStore.readFile(LocalResourcePaths.getDealDetailStylePath());
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        return "<style>" + new String(bytes, StandardCharsets.UTF_8) + "</style>";
    }
}
