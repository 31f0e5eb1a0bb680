/*
 * Gson adapter for string fields that turns decimal numeric text into whole-number text on both
 * read and write, and passes all other text through unchanged.
 */
package com.mb.library.common

import androidx.annotation.Keep
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Json格式中Int Or String类型字符串自动移除小数点
 */
@Keep
class IntStringTypeAdapter : TypeAdapter<String>() {
    override fun write(out: JsonWriter, value: String?) {
        val trimValue = value?.let {
            trimIntString(it)
        }

        out.value(trimValue)
    }

    override fun read(reader: JsonReader): String {
        val value = reader.nextString()

        return trimIntString(value)
    }

    private fun trimIntString(value: String): String {
        var trimValue = value
        if (trimValue.isNotEmpty()) {
            // Text that already parses as a Long is kept as is. Other numeric text such as "12.0"
            // or "3.9" becomes "12" or "3", because toLong truncates toward zero.
            if (trimValue.toLongOrNull() == null) {
                trimValue.toDoubleOrNull()?.let {
                    trimValue = it.toLong().toString()
                }
            }
        }
        return trimValue
    }
}
