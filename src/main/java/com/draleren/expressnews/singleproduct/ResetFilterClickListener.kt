/*
 * Clears both price filters when the reset view is tapped. It empties both inputs and the
 * activity's cached prices, then asks the activity to reload the results.
 */
package com.draleren.expressnews.singleproduct

import android.view.View
import com.belvonor.android.databinding.LayoutSpResultFilterBinding

class ResetFilterClickListener(
    private val binding: LayoutSpResultFilterBinding,
    private val activity: SPCategorySelectResultActivity
) : (View) -> Unit{
    override fun invoke(view: View) {
        // If both inputs are already empty there is nothing to clear, so this skips the reload.
        if (binding.minPriceInput.text.toString().isEmpty() && binding.maxPriceInput.text.toString().isEmpty()) {
            return
        }
        binding.minPriceInput.text.clear()
        binding.maxPriceInput.text.clear()
        activity.getFilterCache().minPrice = ""
        activity.getFilterCache().maxPrice = ""
        activity.refreshResultsFromInner()
    }
}
