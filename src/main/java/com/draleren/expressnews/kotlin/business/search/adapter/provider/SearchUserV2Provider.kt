/*
 * Binds a user search result, view type 10112: avatar, name, level, a line with post and follower
 * counts, and a follow button. The button gets a FollowUserClickListener that runs the inherited
 * FollowClickListener handling and then forwards the click to the listener passed into the
 * constructor. After a follow action, the ClickAction callback rebinds the button from the same
 * UserInfo so its state is refreshed.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemSearchUserV2ResultBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setVisible
import app.user.follow.ClickAction
import app.user.follow.FollowClickListener
import uk.co.com.belvonor.android.R
import user.UserInfo

class SearchUserV2Provider(val mFollowClickListener: View.OnClickListener?) :
    BaseItemProvider<Pair<Int, UserInfo>, DataBindingViewHolder>() {

    override fun viewType(): Int {
        return 10112
    }

    override fun layout(): Int {
        return R.layout.item_search_user_v2_result
    }

    private fun bindFollowState(binding: ItemSearchUserV2ResultBinding, userInfo: UserInfo) {
        binding.userFollowBtn.bindUser(userInfo, true)
    }

    /**
     * Holds the provider only to reach mFollowClickListener at click time, which may be null.
     */
    class FollowUserClickListener(
        userInfo: UserInfo,
        private val provider: SearchUserV2Provider,
        context: Context,
        clickAction: ClickAction?
    ) : FollowClickListener(context, userInfo, clickAction) {

        override fun onClick(v: View) {
            // The inherited handling runs first, so the external listener is notified only after
            // that onClick returns.
            super.onClick(v)
            provider.mFollowClickListener?.onClick(v)
        }

    }

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, UserInfo>, position: Int) {
        dbvh.getBinding<ItemSearchUserV2ResultBinding>()?.run {
            val userInfo = pair.second
            this.userAvatar.setUser(userInfo)
            userName.text = userInfo.name
            userLevel.text = userInfo.level.toString()
            val followNumber = userInfo.followNum
            val postNum = userInfo.postNum
            val followNum = userInfo.followNum
            // Post count comes first, then follower count; for example, 12 posts and 340 followers
            // give 12个晒货 · 340人关注.
            this.userCounts.text = "$postNum" + "个晒货" + " · " + "$followNum" + "人关注"
            this.userCounts.setVisible()

            userFollowBtn.bindUser(userInfo, true)
            userFollowBtn.setOnClickListener(
                FollowUserClickListener(
                    pair.second,
                    this@SearchUserV2Provider,
                    mContext,
                    ClickAction {
                        bindFollowState(this, userInfo)
                    })
            )
        }
    }

}
