package com.draleren.expressnews.singleproduct.adapter

import app.deal.model.Category

interface SubjectActionListener {
    /**
     * Two callbacks, each carrying a pair of values: strings or Category objects.
     */
    fun onStringsChanged(str1: String, str2: String)
    fun onPairChanged(val1: Category?, val2: Category?)
}
