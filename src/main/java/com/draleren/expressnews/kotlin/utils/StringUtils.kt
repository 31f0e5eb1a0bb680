package com.draleren.expressnews.kotlin.utils

/**
 * Text checks, and lengths measured as share texts count them: a character outside ASCII counts
 * as one unit, an ASCII character as half a unit.
 */
object StringUtils {

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    @JvmStatic
    fun measureLength(text: String?): Float {
        var length = 0f
        text?.forEach { length += unitOf(it) }
        return length
    }

    /**
     * The longest start of text that measures at most maxLength.
     */
    @JvmStatic
    fun cutToLength(text: String?, maxLength: Int): String {
        if (text == null) return ""
        var length = 0f
        for (i in text.indices) {
            length += unitOf(text[i])
            if (length > maxLength) return text.substring(0, i)
        }
        return text
    }

    private fun unitOf(c: Char): Float = if (c.code < 128) 0.5f else 1f
}
