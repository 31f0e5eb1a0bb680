/*
 * Two shared InputFilters for decimal text: one caps the digits after the dot, the other turns a
 * dot typed into an empty field into "0.".
 */
package com.draleren.expressnews.kotlin.utils

import android.text.InputFilter
import android.text.Spanned

class DecimalInputFilters {

    companion object {
        @JvmField
        var decimalPlacesFilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
            limitDecimalPlaces(source, start, end, dest, dstart, dend)
        }

        /**
         * Filters in one array run in order on the previous result, and decimalPlacesFilter turns
         * a dot at position 0 into nothing. This filter therefore only sees such a dot if it comes
         * first.
         */
        @JvmField
        var leadingDotFilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
            prefixZeroForDot(source, start, end, dest, dstart, dend)
        }

        private fun limitDecimalPlaces(
            source: CharSequence, start: Int, end: Int,
            dest: Spanned, dstart: Int, dend: Int
        ): CharSequence? {
            // An empty source is a deletion, and returning null lets it through.
            if(source.toString().isNullOrEmpty()){
                return  null
            }
            // 已有内容
            val input = dest.toString()

            // 如果输入点号且插入位置在开头，则忽略输入
            if (source == "." && dstart == 0) return ""

            // 按小数点分割已有内容，去掉末尾的空段
            val split = input.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Only applies when the existing text already has a dot and the insertion point lies
            // after it.
            if (split.size > 1 && dstart > input.indexOf('.')) {
                // The +1 counts the character being typed: with "1.23", split[1] is "23", so the
                // length is 3, one over the limit of 2.
                val decimalPartLength = split[1].length + 1
                val decimalPlaces = 2

                // 如果小数点后的数字超过指定的小数位数，则裁剪输入
                if (decimalPartLength - decimalPlaces > 0) {
                    // Cuts the excess from the end of the inserted text; typing "4" into "1.23"
                    // gives subSequence(0, 0), so nothing is inserted, while "1.2" accepts it.
                    return source.subSequence(start, end - (decimalPartLength - decimalPlaces))
                }
            }

            return null // 允许输入
        }

        private fun prefixZeroForDot(
            source: CharSequence, start: Int, end: Int,
            dest: Spanned, dstart: Int, dend: Int
        ): CharSequence? {
            // 如果输入的是点，且当前输入框为空，则自动添加 "0."
            if (source.toString() == ".") {
                // Only an empty field gets the prefix; a dot typed after existing text passes
                // unchanged.
                if (dest.isEmpty()) {
                    return "0."
                }
            }
            return null // 允许输入
        }
    }
}
