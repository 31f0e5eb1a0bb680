/*
 * Handles a tapped category tag by tracking its name and then passing the category to the
 * activity.
 */
package com.draleren.expressnews.singleproduct

import app.deal.model.Category
import com.draleren.expressnews.singleproduct.adapter.ResultCallback

class CategorySelectListener(private val activity: SPCategorySelectResultActivity) : ResultCallback {
    override fun onResult(result: Any?) {
        // The result must be a Category; null or any other type makes this cast throw.
        val category = result as Category
        activity.trackClickFromInner("click-dm-spcategory-filtercategory-categorytag", category.name)
        activity.onCategoryTagClick(category)
    }

}
