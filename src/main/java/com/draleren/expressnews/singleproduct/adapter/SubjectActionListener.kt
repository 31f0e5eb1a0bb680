/*
 * Callback reporting an id and name pair, or a nullable category and subcategory.
 */
package com.draleren.expressnews.singleproduct.adapter

import app.deal.model.Category

interface SubjectActionListener {
    fun onStringsChanged(id: String, name: String)
    fun onPairChanged(category: Category?, subCategory: Category?)
}
