/*
 * getDrawable loads a drawable through ContextCompat. getDrawableUri builds an android.resource
 * URI from the package name and the id's type and entry names.
 */
package com.mb.library.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceUtils {

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * An android.resource URI for a drawable, for places that load images by URL.
     */
    public static String getDrawableUri(Context context, int resId) {
        // For R.drawable.ic_logo the path is the package, then drawable, then ic_logo. An unknown
        // id makes the name lookups throw Resources.NotFoundException.
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/"
                + context.getResources().getResourceTypeName(resId) + "/"
                + context.getResources().getResourceEntryName(resId);
    }
}
