/*
 * Detail screen for a single product. It supplies the base activity with a detail fragment, a
 * comment fragment and the id it uses. The comment fragment depends on extras: one flag picks a
 * deal comment list instead of the product comment list.
 */
package com.draleren.expressnews.singleproduct

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.draleren.expressnews.comment.fragment.SpCommentsFragment
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity
import com.draleren.expressnews.dealdetail.DealCommentsFragment

class SPDetailActivity : BaseDetailWithCommentActivity() {

    override fun createDetailFragment(intent: Intent?, resId: String, eventId: Int): Fragment {
        return SPDetailFragment.newInstance(resId, eventId, intent?.extras)
    }

    override fun createCommentFragment(intent: Intent?, resId: String, eventId: Int, extras: Bundle?): Fragment {
        // Without extras, both ids fall back to resId. For example, resId "42" gives
        // SpCommentsFragment("42", "42", …).
        var dealId: String? = resId
        var data: String = dealId ?: ""
        if (extras != null) {
            val isDeal = extras.getBoolean("extra_is_sp_deal", false)
            // Each extra falls back to resId when its key is missing.
            data = extras.getString("extra_sp_id", resId)
            dealId = extras.getString("extra_res_id", resId)
            // A deal passes only the deal id, taken from "extra_res_id". The "extra_sp_id" value
            // is not used.
            if (isDeal) {
                return DealCommentsFragment.newInstance(dealId, null, eventId, true, true, extras)
            }
        }
        return SpCommentsFragment.newInstance(dealId ?: resId, data, null, eventId, extras)
    }

    override fun getDealId(intent: Intent?): String {
        if (intent != null) {
            var resId: String? = null
            val data = intent.data
            if (data != null) {
                resId = data.getQueryParameter("id")
            }
            // The "spId" extra, when present, overrides the "id" query parameter from the intent's
            // URI.
            if (intent.hasExtra("spId")) {
                resId = intent.getStringExtra("spId")
            }
            resId?.let { return it }
        }
        // A null intent, or no id from either source, gives an empty string.
        return ""
    }

}
