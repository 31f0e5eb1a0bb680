/*
 * Exposes the views of a single-product search row so an adapter can fill its image and text
 * fields. Each property resolves its view from dataBinding on first read and returns that same
 * view afterwards, so repeated binds skip the lookup.
 */
package com.draleren.expressnews.home.viewholder

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSearchSpSingleItemLayoutBinding

class SearchDealSpSingleViewHolder(val dataBinding: ItemSearchSpSingleItemLayoutBinding): RecyclerView.ViewHolder(dataBinding.root) {
  val iconView: ImageView by lazy {
    dataBinding.itemIcon
  }

  val nameView: TextView by lazy {
    dataBinding.itemName
  }

  val priceView: TextView by lazy {
    dataBinding.itemPrice
  }

  val itemListPrice: TextView by lazy {
    dataBinding.itemListPrice
  }

  val discountDescView: TextView by lazy {
    dataBinding.tvDiscountDesc
  }

  val goodNumView: TextView by lazy {
    dataBinding.itemGoodNum
  }

  val commentNumView: TextView by lazy {
    dataBinding.itemCommentNum
  }

  val storeNameView: TextView by lazy {
    dataBinding.tvStoreName
  }
}
