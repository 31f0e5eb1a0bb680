/*
 * Applies a chosen sort option. It turns the option into a sort type and a price direction stored
 * on the activity. Then it pushes both to the list fragment, reloads, closes the popups and shows
 * the option's name in the control bar.
 */
package com.draleren.expressnews.singleproduct

import com.draleren.expressnews.singleproduct.adapter.ResultCallback
import model.SortOption

class SortSelectListener(private val activity: SPCategorySelectResultActivity): ResultCallback {
    override fun onResult(result: Any?) {
        // The result must be a SortOption; anything else, null included, makes the cast throw.
        val sort = result as SortOption
        // Cleared first so a sort other than price carries an empty direction.
        activity.setSortPrice("")

        // Price ordering is expressed as sort type "price" plus the direction
        if (sort.id == "asc") {
            // For example, id "asc" gives type "price" and direction "asc".
            activity.setSortType("price")
            activity.setSortPrice(sort.id)
        } else if (sort.id == "desc") {
            activity.setSortType("price")
            activity.setSortPrice(sort.id)
        } else {
            activity.setSortType(sort.id)
        }

        activity.trackClickFromInner("click-dm-spcategory-sort-type", sort.name)
        // The activity's sort values must be set before this step, because the fragment reads them
        // here, before the reload.
        activity.getListFragment().setSortKey(activity.getSortType())
        activity.getListFragment().setSortOrder(activity.getSortPrice())
        activity.refreshResultsFromInner()
        activity.onDismissPopupsClick()
        activity.getBinding().controlBar.sortTypeText.text = sort.name
    }

}
