/*
 * Shows an award badge on an ImageView: a null or empty list hides the view, otherwise the view is
 * made visible, padded, given the icon for the first award and sized. bindAwards is the
 * default-size entry and hands everything to bindAwardsWithSize, which looks up the icon through
 * the private awardToIconRes.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.view.View
import android.widget.ImageView
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import uk.co.com.belvonor.android.R
import java.util.Locale

object AwardImageHelper {

    
    @JvmStatic
    fun bindAwards(imgAward: ImageView, awards: ArrayList<String>?) {
        bindAwardsWithSize(imgAward, awards, false)
    }

    //获取award图片
    @JvmStatic
    fun bindAwardsWithSize(imgAward: ImageView, awards: ArrayList<String>?, useLargerSize: Boolean) {
        if (awards == null || awards.isEmpty()) {
            imgAward.visibility = View.GONE
            return
        }

        imgAward.visibility = View.VISIBLE
        imgAward.setPadding(
            viewDpToPxInt(imgAward, 4),
            viewDpToPxInt(imgAward, 4),
            viewDpToPxInt(imgAward, 4),
            viewDpToPxInt(imgAward, 4)
        )
        // Only the first award is shown; any later entries in the list are ignored.
        val award = awards[0]
        imgAward.setImageResource(awardToIconRes(award))

        if (useLargerSize) {
            imgAward.layoutParams.width = viewDpToPxInt(imgAward, 50)
            imgAward.layoutParams.height = viewDpToPxInt(imgAward, 50)
        } else {
            imgAward.layoutParams.width = viewDpToPxInt(imgAward, 46)
            imgAward.layoutParams.height = viewDpToPxInt(imgAward, 46)
        }
    }

    private fun awardToIconRes(award: String): Int {
        // Lowercasing with Locale.ROOT makes the match case-insensitive whatever the device
        // locale, so "TECH" maps to ic_tech; any other value gives 0, which is never a valid
        // resource id, so no drawable is shown.
        return when (award.lowercase(Locale.ROOT)) {
            "beauty" -> R.drawable.ic_beauty
            "fashion" -> R.drawable.ic_fashion
            "tech" -> R.drawable.ic_tech
            else -> 0
        }
    }
}
