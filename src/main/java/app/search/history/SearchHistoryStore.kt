/*
 * Keeps search history for each category number what in SharedPreferences, using one file name
 * from prefFiles and one key from prefKeys. The stored value is one string with each keyword
 * followed by '\r', newest first. addHistoryKeyword and deleteHistoryKeyword read it, rebuild it
 * through buildMergedHistory and write it back with apply(), and getHistory splits it into a list.
 * A category missing from either table makes the writes do nothing, getHistory return an empty
 * list and clearHistory return false.
 */
package app.search.history

import android.content.Context
import android.text.TextUtils
import androidx.collection.SparseArrayCompat
import com.draleren.expressnews.utils.AppExecutors

object SearchHistoryStore {

    /**
     * Both tables are keyed by category number, and numbers 6 and 7 have no entry in either.
     */
    private val prefFiles = SparseArrayCompat<String>()
    private val prefKeys = SparseArrayCompat<String>()

    init {
        prefFiles.append(0, "com.belvonor.search.key.common.cache")
        prefFiles.append(1, "com.belvonor.search.key.deal.cache")
        prefFiles.append(2, "com.belvonor.search.key.post.cache")
        prefFiles.append(3, "com.belvonor.search.key.subject.cache")
        prefFiles.append(4, "com.belvonor.search.key.guide.cache")
        prefFiles.append(5, "com.belvonor.search.key.localmain.cache")
        prefFiles.append(8, "com.belvonor.search.key.user.cache")
        prefFiles.append(9, "com.belvonor.search.key.singlepro.cache")
        prefFiles.append(10, "com.belvonor.search.key.tag.cache")
        prefFiles.append(11, "com.belvonor.search.key.location.cache")
        prefFiles.append(12, "com.belvonor.search.key.disclosure.cache")

        prefKeys.append(0, "com.belvonor.search.key.deal")
        prefKeys.append(1, "com.belvonor.search.key.common")
        prefKeys.append(2, "com.belvonor.search.key.post")
        prefKeys.append(3, "com.belvonor.search.key.subject")
        prefKeys.append(4, "com.belvonor.search.key.guide")
        prefKeys.append(5, "com.belvonor.search.key.localmain")
        prefKeys.append(8, "com.belvonor.search.key.user")
        prefKeys.append(9, "com.belvonor.search.key.single")
        prefKeys.append(10, "com.belvonor.search.key.tag")
        prefKeys.append(11, "com.belvonor.search.key.location")
        prefKeys.append(12, "com.belvonor.search.key.disclosure")
    }

    @JvmStatic
    fun migrateInBackground(context: Context) {
        // Hands migrateLegacyHistory to AppExecutors.execute instead of running it on the calling
        // thread.
        AppExecutors.execute { migrateLegacyHistory(context) }
    }

    @JvmStatic
    fun addHistoryKeyword(keyword: String, context: Context?, what: Int) {
        if (context == null) {
            return
        }
        if (!TextUtils.isEmpty(keyword)) {
            // Skip leading and trailing whitespace (chars <= ' ')
            var max: Int
            var min = 0
            max = keyword.length - 1
            var first = true
            while (min <= max) {
                val isEmpty = keyword.elementAt(if (first) min else max) <= ' '
                if (first) {
                    if (!isEmpty) {
                        first = false
                    } else {
                        min++
                    }
                } else if (isEmpty) {
                    max--
                } else {
                    break
                }
            }
            // Keywords made only of characters <= ' ' are not saved; for "  ab " the loop ends
            // with min 2 and max 3, so "ab" remains and is kept.
            if (TextUtils.isEmpty(keyword.subSequence(min, max + 1).toString())) {
                return
            }
            val prefsName = prefFiles[what]
            val key = prefKeys[what]
            if (prefsName != null && key != null) {
                val shareP = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                val cache = shareP.getString(key, "")
                val edit = shareP.edit()

                // Trims the keyword the same way so the stored entry has no surrounding
                // whitespace; reading with a default of "" lets a category with no history yet
                // merge into an empty string rather than null.
                var startPos = 0
                var endPos = keyword.length - 1
                var hasStarted = false
                while (startPos <= endPos) {
                    val temp = keyword[if (!hasStarted) startPos else endPos] <= ' '
                    if (!hasStarted) {
                        if (!temp) {
                            hasStarted = true
                        } else {
                            startPos++
                        }
                    } else {
                        if (!temp) {
                            break
                        }
                        endPos--
                    }
                }
                edit.putString(
                    key,
                    mergeHistory(keyword.subSequence(startPos, endPos + 1).toString(), cache, true, what)
                ).apply()
            }
        }
    }

    // The name the older user search tab calls addHistoryKeyword by.
    @JvmStatic fun saveHistory(keyword: String, context: Context?, what: Int) = addHistoryKeyword(keyword, context, what)

    @JvmStatic
    fun clearHistory(context: Context?, what: Int): Boolean {
        if (context == null) {
            return false
        }
        val prefsName = prefFiles[what]
        val key = prefKeys[what]
        if (prefsName != null && key != null) {
            val shareP = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            // Putting null removes the key in SharedPreferences, so later reads get their default;
            // true is returned even when nothing was stored.
            shareP.edit().putString(key, null).apply()
            return true
        }
        return false
    }

    @JvmStatic
    fun getHistory(context: Context?, what: Int): ArrayList<String> {
        if (context == null) {
            return ArrayList()
        }
        val prefsName = prefFiles[what]
        val key = prefKeys[what]
        var cacheStr: String? = null
        if (prefsName != null && key != null) {
            cacheStr = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null)
        }
        if (TextUtils.isEmpty(cacheStr)) {
            return ArrayList()
        }
        // Newlines become '\r', a doubled '\r' collapses to one, and trailing empty pieces are
        // dropped; for example "a\nb\r" becomes ["a", "b"].
        var cache = cacheStr!!.replace("\n".toRegex(), "\r")
        cache = cache.replace("\r\r".toRegex(), "\r")
        return ArrayList(cache.split("\r".toRegex()).dropLastWhile { it.isEmpty() })
    }

    @JvmStatic
    fun deleteHistoryKeyword(keyword: String, context: Context?, what: Int) {
        if (context == null) {
            return
        }
        val prefsName = prefFiles[what]
        val key = prefKeys[what]
        if (prefsName != null && key != null) {
            val shareP = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            // With isInsert false the word itself is not written back, and every cached entry the
            // word contains, ignoring case, is left out.
            val cache = shareP.getString(key, "")
            shareP.edit().putString(
                key,
                mergeHistory(keyword, cache, false, what)
            ).apply()
        }
    }

    private fun mergeHistory(word: String, cacheStr: String?, isInsert: Boolean, what: Int): String? {
        // buildMergedHistory is only called from here, so the size limit always applies.
        return buildMergedHistory(word, cacheStr, isInsert, true, what)
    }

    private fun buildMergedHistory(
        word: String,
        cacheStr: String?,
        isInsert: Boolean,
        hasMax: Boolean,
        what: Int
    ): String? {
        // Null comes back only for a null cache, which the callers here avoid by reading with a
        // default of "".
        if (cacheStr == null) {
            return null
        }
        // Category 5 keeps up to 20 entries and every other category up to 10; an inserted word
        // counts as the first, so at most 9 older entries follow it.
        val maxLength = if (what != 5) 10 else 20
        val sb = StringBuilder()
        var count = 0
        if (isInsert) {
            count = 1
            sb.append(word).append("\r")
        }
        if (!TextUtils.isEmpty(cacheStr)) {
            var cache = cacheStr.replace("\n".toRegex(), "\r")
            cache = cache.replace("\r\r".toRegex(), "\r")
            for (str in cache.split("\r".toRegex()).dropLastWhile { it.isEmpty() }) {
                if (hasMax && count >= maxLength) {
                    break
                } else if (!word.contains(str, true)) {
                    count++
                    sb.append(str).append("\r")
                }
            }
        }
        return sb.toString()
    }

    // Converts legacy ',' / '--' separated history to '\r' separated history, once
    private fun migrateLegacyHistory(context: Context) {
        val shareP = context.getSharedPreferences("com.belvonor.search.key.upgrade.cache", Context.MODE_PRIVATE)
        // The done flag is written before the loop runs, so the rewrite happens at most once, even
        // if it stops part way.
        if (shareP.getBoolean("com.belvonor.search.key.upgrade", false)) {
            return
        }
        shareP.edit().putBoolean("com.belvonor.search.key.upgrade", true).apply()
        // Covers categories 1 through 9, where 6 and 7 have no entries; category 9 is split on
        // '--', the others on ','.
        for (i in 1 until 10) {
            val prefsName = prefFiles[i]
            val key = prefKeys[i]
            if (prefsName != null && key != null) {
                val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                val cache = prefs.getString(key, null)
                if (!TextUtils.isEmpty(cache)) {
                    val pattern = if (i == 9) "--" else ","
                    // Each separator becomes '\r', so "a,b" turns into "a\rb", which getHistory
                    // then splits into two entries.
                    val newCache = cache!!.replace(pattern.toRegex(), "\r").toString()
                    prefs.edit().putString(key, newCache).apply()
                }
            }
        }
    }
}
