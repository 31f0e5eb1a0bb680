/*
 * Forwards clicks from the category popup to the activity and logs a tracking event for each one.
 * Both category clicks let the activity act first and then read the popup's selected category, so
 * the tracked name is the one present after the activity has handled the click. A null selection
 * is tracked with a null name.
 */
package com.draleren.expressnews.singleproduct

import com.draleren.expressnews.singleproduct.dialog.SpCategoryPopup

class CategoryDialogCallback(private val activity: SPCategorySelectResultActivity, private val popup: SpCategoryPopup) :
    SpCategoryPopup.CategoryClickListener {
    override fun onCategoryClick() {
        activity.onResetCategoryClick()
        val category = popup.selectedCategory
        activity.trackClickFromInner("click-dm-spcategory-filtercategory-categorybreadcrumbs", category?.name)
    }

    override fun onFirstCategoryClick() {
        activity.onFirstCategoryClick()
        val category = popup.selectedCategory
        activity.trackClickFromInner("click-dm-spcategory-filtercategory-categorybreadcrumbs", category?.name)
    }

    override fun reset() {
        // Reset only asks the activity to reset its filters, with true, and tracks nothing.
        activity.resetFiltersFromInner(true)
    }

}
