/*
 * Stores a list of topic column ids in private shared preferences as one string joined with "_",
 * and splits it back on read. For example, ["3","7"] is saved as "3_7" and read back as ["3","7"].
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.text.TextUtils

object TopicColumnCache {
    private const val SHARED_COLUMN_PREF_DATA_NAME = "belvonor_column_cache_data_name"
    private const val SHARED_PREF_DATA_COLUMN_KEY = "cache_topic_data_column_id"

    fun saveTopicColumnIds(context: Context, ids: List<String?>?) {
        val preferences = context.getSharedPreferences(SHARED_COLUMN_PREF_DATA_NAME, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString(
            SHARED_PREF_DATA_COLUMN_KEY,
            if (ids != null) TextUtils.join("_", ids) else null
        )
        editor.apply()
    }

    fun getTopicColumnIds(context: Context): List<String> {
        val list = mutableListOf<String>()
        val preferences = context.getSharedPreferences(SHARED_COLUMN_PREF_DATA_NAME, Context.MODE_PRIVATE)
        val idString = preferences.getString(SHARED_PREF_DATA_COLUMN_KEY, "")
        // A missing or empty value yields an empty list rather than the single blank entry that
        // split would give.
        if (!idString.isNullOrEmpty()) {
            list.addAll(idString.split("_"))
        }
        return list
    }
}
