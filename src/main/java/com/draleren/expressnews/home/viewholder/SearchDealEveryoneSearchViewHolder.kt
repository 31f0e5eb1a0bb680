package com.draleren.expressnews.home.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBinding

/**
 * The "everyone searches" row of the search deal list: a list of keyword chips.
 */
class SearchDealEveryoneSearchViewHolder(val dataBinding: ItemSearchEveryoneSearchLayoutBinding) : RecyclerView.ViewHolder(dataBinding.root) {
  val recyclerView: RecyclerView = dataBinding.rvEveryoneSearch
}
