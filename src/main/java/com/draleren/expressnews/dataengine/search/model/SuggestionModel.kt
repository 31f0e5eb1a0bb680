/*
 * Describes one search suggestion: its keyword, type, and nullable weight and count figures.
 */
package com.draleren.expressnews.dataengine.search.model

import androidx.annotation.Keep

@Keep
data class SuggestionModel(
    var keyword: String?,
    var type: String?,
    val weightFloat: Float?,
    val weightLong: Long?,
    val searchNum: Long?,
    val resultNum: Long?,
    val resultNonExpireNum: Long?
) {
    /**
     * A null resultNum gives an empty string; 42 gives "42".
     */
    fun getResultNumStr(): String {
        return resultNum?.toString() ?: ""
    }
}
