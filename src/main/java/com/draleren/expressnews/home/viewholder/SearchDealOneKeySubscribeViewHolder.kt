package com.draleren.expressnews.home.viewholder

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSearchOnekeySubscribeLayoutBinding

/**
 * The one-key subscribe row of the search deal list: the subscribe area (icon, prefix, keyword,
 * state text) and the unsubscribe button.
 */
class SearchDealOneKeySubscribeViewHolder(val dataBinding: ItemSearchOnekeySubscribeLayoutBinding) : RecyclerView.ViewHolder(dataBinding.root) {
  val subscribeLayout: LinearLayout = dataBinding.llSubscribe

  val subscribedIcon: ImageView = dataBinding.ivSubscribed

  val prefixText: TextView = dataBinding.tvSubscribePrefix

  val keywordText: TextView = dataBinding.tvSubscribeKeyword

  val subscribedText: TextView = dataBinding.tvSubscribed

  val unsubscribeButton: TextView = dataBinding.tvUnsubscribe
}
