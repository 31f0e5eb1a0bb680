package com.draleren.expressnews.kotlin.utils

import android.content.Context
import com.mb.library.app.App

/**
 * Small values kept across launches, each under its own key.
 */
object KeyValueStore {
    private val prefs by lazy { App.getAppContext().getSharedPreferences("key_value_store", Context.MODE_PRIVATE) }

    @JvmStatic
    fun put(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
