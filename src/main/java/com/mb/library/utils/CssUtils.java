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
        return readBlock(LocalResourcePaths.getDealDetailStylePath(), "style");
    }

    /** The guide detail page's downloaded style, as a style block; empty while none is downloaded. */
    public static String readGuideCss(Context context) {
        return readBlock(LocalResourcePaths.getGuideDetailStylePath(), "style");
    }

    /** The guide detail page's downloaded script, as a script block; empty while none is downloaded. */
    public static String readGuideJs(Context context) {
        return readBlock(LocalResourcePaths.getGuideDetailJsPath(), "script");
    }

    private static String readBlock(String path, String tag) {
        byte[] bytes = FileStore.readFile(path);
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        return "<" + tag + ">" + new String(bytes, StandardCharsets.UTF_8) + "</" + tag + ">";
    }
}
