/*
 * Builds the heading above corrected search results, view type 10105, choosing its wording from
 * the code in the pair's inner first element. Codes 101 and 102 set plain centred text, while 103
 * and 104 pass the inner string to applyHighlight, which makes it a bold, clickable keyword. Taps
 * go to mOnTitleHighLightClickListener, set by callers on the provider; any other code leaves the
 * text view as it was.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemSearchErrorCorrectionTitleViewBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import listener.TitleHighLightClickListener
import uk.co.com.belvonor.android.R

class SearchErrorCorrectionTitleProvider :
    BaseItemProvider<Pair<Int, Pair<Int, String>>, DataBindingViewHolder>() {

    /**
     * Read when the keyword is tapped rather than at bind time, so a listener assigned later still
     * gets clicks; null means taps do nothing.
     */
    var mOnTitleHighLightClickListener: TitleHighLightClickListener? = null

    override fun viewType(): Int {
        return 10105
    }

    override fun layout(): Int {
        return R.layout.item_search_error_correction_title_view
    }

    private fun setToCenter(dealBinding: ItemSearchErrorCorrectionTitleViewBinding) {
        // Both values are converted from dp through the root view, giving 15dp left and right and
        // 13dp top and bottom on any density.
        val leftMargin = dealBinding.root.viewDpToPx(15f)
        val topMargin = dealBinding.root.viewDpToPx(13f)
        dealBinding.titleText.setPadding(leftMargin, topMargin, leftMargin, topMargin)
    }

    // Shows prefix + clickable bold keyword + suffix
    private fun applyHighlight(
        binding: ItemSearchErrorCorrectionTitleViewBinding,
        data: Pair<Int, Pair<Int, String>>,
        provider: SearchErrorCorrectionTitleProvider,
        prefix: String,
        suffix: String
    ) {
        setToCenter(binding)
        // Without a link movement method the TextView does not pass touches to ClickableSpan, so
        // the keyword would not respond.
        binding.titleText.movementMethod = LinkMovementMethod.getInstance()
        // Hides the background the TextView otherwise paints over a pressed link.
        binding.titleText.highlightColor = Color.TRANSPARENT
        // The span covers the keyword from 0 to its length, and appending shifts it with the text:
        // the 10-character prefix and keyword abc put it on 10 to 13.
        val span = SpannableString(data.second.second).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    provider.mOnTitleHighLightClickListener?.onTitleHighLightClick(
                        data.second.second
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Not calling super skips ClickableSpan's link colour and underline, leaving
                    // dark grey fake-bold text.
                    ds.color = Color.parseColor("#333333")
                    ds.isFakeBoldText = true
                }
            }, 0, data.second.second.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.titleText.text = SpannableStringBuilder()
            .append(prefix)
            .append(span)
            .append(suffix)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(
        dbvh: DataBindingViewHolder,
        pair: Pair<Int, Pair<Int, String>>,
        position: Int
    ) {
        dbvh.getBinding<ItemSearchErrorCorrectionTitleViewBinding>()?.run {
            when (pair.second.first) {
                // no result, suggest other keywords
                101 -> {
                    setToCenter(this)
                    titleText.text = "没搜到结果，是不是想搜："
                }

                // few results, suggest other keywords
                102 -> {
                    setToCenter(this)
                    titleText.text = "结果较少，是不是想搜："
                }

                // no result, showing results of the highlighted keyword
                103 -> {
                    // 103 ends with an invitation to try other words, while 104 stops after the
                    // keyword; both share prefix and click behaviour.
                    applyHighlight(this, pair, this@SearchErrorCorrectionTitleProvider,
                        "没搜到结果，以下是 ", " 的结果，也可以试试其他词：")
                }

                104 -> {
                    applyHighlight(this, pair, this@SearchErrorCorrectionTitleProvider,
                        "没搜到结果，以下是 ", " 的结果")
                }
            }
        }
    }

}
