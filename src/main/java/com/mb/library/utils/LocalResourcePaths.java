package com.mb.library.utils;

import com.mb.library.app.App;

import java.io.File;

/**
 * Where the downloaded page templates (the deal and guide detail styles and the guide script) are
 * kept: a "templates" folder in the app's files.
 */
public class LocalResourcePaths {

    private static String pathOf(String name) {
        File dir = new File(App.getAppContext().getFilesDir(), "templates");
        return new File(dir, name).getAbsolutePath();
    }

    public static String getDealDetailStylePath() {
        return pathOf("deal-detail.css");
    }

    public static String getGuideDetailStylePath() {
        return pathOf("guide-detail.css");
    }

    public static String getGuideDetailJsPath() {
        return pathOf("guide-detail.js");
    }
}
