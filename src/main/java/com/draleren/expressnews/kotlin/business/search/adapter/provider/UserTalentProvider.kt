/*
 * Binds a talent or official account row in search results. The row shows the profile, an optional
 * talent category and a line of non-zero counts. A follow button is wired so that
 * FollowClickListener handles the click before the listener given to the constructor. That
 * listener is shared by every row this provider binds.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemSearchUserV2TalentOrOfficialBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setVisible
import app.user.follow.ClickAction
import app.user.follow.FollowClickListener
import uk.co.com.belvonor.android.R
import user.UserInfo

/**
 * 达人/官方账号
 */
class UserTalentProvider(
    val followClickListener: View.OnClickListener?,
) : BaseItemProvider<Pair<Int, UserInfo>, DataBindingViewHolder>() {

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, UserInfo>, position: Int) {
        val binding = dbvh.binding as ItemSearchUserV2TalentOrOfficialBinding? ?: return
        val data = pair.second

        binding.userInfoView.bind(data)
        binding.nameText.text = data.name
        // The category is hidden by default and shown only for a KOL with a non-empty category
        // list. It uses the first category, and a null name gives empty text.
        binding.tvTalentCategory.setGone()
        if (data.isKol) {
            val kolInfo = data.kolAllInfo
            if (!kolInfo.kolCategories.isNullOrEmpty()) {
                val kolCategory = kolInfo.kolCategories[0].name
                binding.tvTalentCategory.text = kolCategory ?: ""
                binding.tvTalentCategory.setVisible()
            }
        }

        // Joins the non-zero counts with " · ", for example postNum 3, guideNum 0 and fansNum 12
        // give "3篇晒货 · 12个粉丝"; all zeros hide the line.
        val text = StringBuilder()
        val count = data
        if (count != null) {
            if (count.postNum > 0) {
                text.append(count.postNum).append("篇晒货")
            }
            if (count.guideNum > 0) {
                if (text.isNotEmpty()) text.append(" · ")
                text.append(count.guideNum).append("篇文章")
            }
            if (count.fansNum > 0) {
                if (text.isNotEmpty()) text.append(" · ")
                text.append(count.fansNum).append("个粉丝")
            }
        }
        binding.userCounts.text = text.toString()
        if (text.isEmpty()) binding.userCounts.setGone() else binding.userCounts.setVisible()

        binding.userFollowBtn.bindUser(data, true)
        // The action handed to the listener rebinds the button from the same UserInfo.
        val followAction = ClickAction {
            binding.userFollowBtn.bindUser(data, true)
        }
        // Each bind sets a new listener, replacing the one left from an earlier item on a recycled
        // view.
        binding.userFollowBtn.setOnClickListener(UserTalentClickListener(data, this, mContext, followAction))


    }

    /**
     * Runs FollowClickListener's own handling first, then the provider's optional listener, which
     * is skipped when null.
     */
    class UserTalentClickListener(userInfo: UserInfo, private val provider: UserTalentProvider, context: Context, action: ClickAction) : FollowClickListener(context, userInfo, action) {

        override fun onClick(v: View) {
            super.onClick(v)

            provider.followClickListener?.onClick(v)
        }

    }

    override fun layout(): Int {
        return R.layout.item_search_user_v2_talent_or_official
    }

    override fun viewType(): Int {
        return 10113
    }
}
