/*
 * Holds the bound views of a single-product row and sets the container padding once, at creation.
 * Card style gives 10dp at the sides and bottom and 3dp on top; otherwise the padding is zero.
 */
package com.draleren.expressnews.singleproduct.adapter

import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.SingleproductRecyclerItemBinding
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt

open class SingleProductListViewHolderkt(val binding: SingleproductRecyclerItemBinding, private val cardStyle: Boolean) :
    RecyclerView.ViewHolder(
        binding.root
    ) {
    init {
        val container = binding.itemContainer
        if (cardStyle) {
            container.setPadding(viewDpToPxInt(container, 10), viewDpToPxInt(container, 3), viewDpToPxInt(container, 10), viewDpToPxInt(container, 10));
        } else {
            container.setPadding(0, 0, 0, 0);
        }
    }
}
