/*
 * Holds one search suggestion with its keyword, type, weights and counts.
 */
package app.model

data class SuggestionModel (
    var keyword: String?,
    var type: String?,
    val weightFloat: Float?,
    val weightLong: Long?,
    val searchNum: Long?,
    val resultNum: Long?,
    val resultNonExpireNum: Long?
) {
    /**
     * Returns an empty string when resultNum is null.
     */
    fun getResultNumStr() = resultNum?.toString() ?: ""
}
