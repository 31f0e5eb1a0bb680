/*
 * Static SDK checks for Java callers; isFeatureEnabled always returns true.
 */
package com.draleren.expressnews.kotlin.utils

import android.os.Build

object SdkVersion {
    @JvmStatic
    fun isFeatureEnabled(): Boolean = true

    /**
     * WindowInsets.Type.ime() needs this level.
     */
    @JvmStatic
    fun isAndroidROrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

}
