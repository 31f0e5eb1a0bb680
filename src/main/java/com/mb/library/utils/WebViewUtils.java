package com.mb.library.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Helpers of the article web views: the context they are built with, and the downloaded guide
 * style and script (LocalResourcePaths) as tags to put into a page.
 */
public class WebViewUtils {

    /**
     * WebView on Android 5.0 and 5.1 fails with the AppCompat context; it gets a plain
     * configuration context there.
     */
    public static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public static String getDefaultCss(Context context) {
        return getCssWithExtra(context, "");
    }

    /** The guide style (none while it has not been downloaded) with extra rules after it. */
    public static String getCssWithExtra(Context context, String extra) {
        String css = read(LocalResourcePaths.getGuideDetailStylePath());
        String rules = (css == null ? "" : css) + extra;
        return rules.isEmpty() ? "" : "<style type=\"text/css\">" + rules + "</style>";
    }

    /** The guide script; "" while none has been downloaded. */
    public static String getDefaultJs(Context context) {
        String js = read(LocalResourcePaths.getGuideDetailJsPath());
        return js == null ? "" : "<script type=\"text/javascript\">" + js + "</script>";
    }

    private static String read(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
