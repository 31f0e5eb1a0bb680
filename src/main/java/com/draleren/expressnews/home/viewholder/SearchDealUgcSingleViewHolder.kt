/*
 * Exposes the views of a single user-content search row, like the product row but with a user name
 * in place of prices and store. Each lazy property reads its view from dataBinding once and caches
 * it.
 */
package com.draleren.expressnews.home.viewholder

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSearchUgcSingleItemLayoutBinding

class SearchDealUgcSingleViewHolder(val dataBinding: ItemSearchUgcSingleItemLayoutBinding): RecyclerView.ViewHolder(dataBinding.root) {

  val iconView: ImageView by lazy {
    dataBinding.itemIcon
  }

  val nameView: TextView by lazy {
    dataBinding.itemName
  }

  val goodNumView: TextView by lazy {
    dataBinding.itemGoodNum
  }

  val commentNumView: TextView by lazy {
    dataBinding.itemCommentNum
  }

  val userNameView: TextView by lazy {
    dataBinding.tvUserName
  }
}
