package com.draleren.expressnews.kotlin.utils

import android.os.Build

object SdkVersion {
    @JvmStatic
    fun isFeatureEnabled(): Boolean = true

    /**
     * 30 is Android R; WindowInsets.Type.ime() needs this level.
     */
    @JvmStatic
    fun isAndroidROrLater(): Boolean = Build.VERSION.SDK_INT >= 30

}
