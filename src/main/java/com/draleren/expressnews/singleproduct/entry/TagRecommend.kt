/*
 * Plain data holder for one recommended tag, with its display label, a count, and lists of product
 * IDs and image URLs.
 */
package com.draleren.expressnews.singleproduct.entry

import androidx.annotation.Keep

@Keep
class TagRecommend(
    var index: Int = 0,

    var recommendationTag: String = "",

    var recommendationTagShow: String = "",

    var spNums: Int = 0,

    var topSpIds: ArrayList<String> = arrayListOf(),

    var imgUrls: ArrayList<String> = arrayListOf()
)
