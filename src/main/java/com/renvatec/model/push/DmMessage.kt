/*
 * Represents one notification message whose fields are filled from JSON, with fastjson annotations
 * marking what stays out of serialization. The raw `type` string is decoded on every read of
 * msgType into one of the integer constants in the companion. getResIcon decodes `icon` into a
 * drawable resource, with a fallback the caller passes in. Callers can branch on these numbers and
 * resources instead of the raw strings. The red-dot flags, count and publish time are plain data
 * with no logic attached.
 */
package com.renvatec.model.push

import android.annotation.SuppressLint
import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import feed.Scheme
import uk.co.com.belvonor.android.R
import user.UserInfo

/**
 * 消息实体
 */
@Keep
class DmMessage() {
    /**
     * id and content default to empty strings rather than null, so Kotlin callers need no null
     * check on them.
     */
    var id: String = ""
    /**
     * Raw message kind; msgType maps it, and any string not listed there yields MSG_DEFAULT.
     */
    var type: String? = null
    var title: String? = null
    var content: String = ""
    var scheme: Scheme? = null
    //图标
    var icon: String? = null
    var imageUrl: String? = null
    var usersCount: String? = null
    var activityTitle: String? = null
    /**
     * 是否有新消息
     * true：底部展示红点
     * false：底部不展示红点
     * 通知中心单条展示红点
     */
    var isHasNewMessage: Boolean = false

    /**
     * 是否是新消息
     * true：通知中心单条展示红点
     * false：通知中心单条不展示
     */
    var isNew: Boolean = false

    /**
     * 展示的消息数
     */
    var newMessageCount: Int = 0

    //发布时间
    var publishedTime: Long = 0
    var users: ArrayList<UserInfo>? = null
    var prizeTitle: String? = null

    //是否已被隐藏
    var isHidden: Boolean = false

    //封禁原因
    var hiddenReason: String? = null

    //是否被删除
    var isCommentDeleted = false

    //需要传递的信息
    var commentResInfo: CommentResInfo? = null

    //需要传递的json
    var resData: String? = null

    /**
     * 获取 MessageType
     */
    val msgType: Int
        /**
         * The mapping is recomputed on every read; nothing caches it.
         */
        @SuppressLint("WrongConstant")
        get() {
        // A null type skips the when and reaches the final return. Any non-null string missing
        // from the branches lands on MSG_DEFAULT through else. The strings like_fav, fans and
        // comment_or_at all collapse to FIXATION (40), so msgType cannot tell them apart. For
        // example, type "fans" gives 40 and "comment_like" gives COMMENT_ZAN (44).
        if (type != null) {
            return when (type) {
                "comment_deal" -> COMMENT_DEAL
                "comment" -> COMMENT
                "comment_subject" -> COMMENT_SUBJECT
                "comment_local" -> COMMENT_LOCAL
                "like" -> LIKE
                "followed" -> FOLLOWED
                "recommend" -> RECOMMEND
                "post_subject" -> POST_SUBJECT
                "post_shipping" -> POST_SHIPPING
                "post_post" -> POST_POST
                "post_prize_notice" -> POST_PRIZE_NOTICE
                "redeem_post" -> REDEEM_POST
                "redeem_shipping" -> REDEEM_SHIPPING
                "user_add_gold" -> USER_ADD_GOLD
                "user_reward" -> UGC_USER_REWARD
                "post_at_notice" -> UGC_POST_AT_USER
                "article_at_notice" -> UGC_ARTICLE_AT_USER
                "comment_sp" -> COMMENT_SINGLE_PRODUCT
                "deal_sp_vote_list" -> DEAL_SP_VOTE
                "medal_send" -> MEDAL_SEND
                "favorite" -> FAVORITE
                "post_prize" -> POST_PRIZE
                "post_gold" -> POST_GOLD
                "comment_local_business" -> COMMENT_LOCAL_BUSINESS
                "deal_sp_list" -> DEAL_SP_LIST
                "comment_like" -> COMMENT_ZAN
                "public_test_chosen" -> PUBLIC_TEST_CHOSEN
                "local_dish_pass" -> LOCAL_DISH_PASS
                "local_dish_not_pass" -> LOCAL_DISH_NOT_PASS
                "local_dish_excellent" -> LOCAL_DISH_EXCELLENT
                "user_level_up" -> USER_LEVEL_UP
                "like_fav" -> FIXATION
                "fans" -> FIXATION
                "comment_or_at" -> FIXATION
                "user_be_invited" -> USER_INVITED
                "coupon_send" -> COUPON_SEND
                "comment_reply" -> COMMENT_REPLY
                "comment_reply_guide" -> COMMENT_REPLY_GUIDE
                "comment_deal_at" -> COMMENT_DEAL_AT
                "comment_local_at" -> COMMENT_LOCAL_AT
                "comment_sp_at" -> COMMENT_SP_AT
                "comment_local_business_at" -> COMMENT_LOCAL_BUSINESS_AT
                "comment_local_event_at" -> COMMENT_LOCAL_EVENT_AT
                "comment_disclosure_at" -> COMMENT_DISCLOSURE_AT
                "comment_guide_at" -> COMMENT_GUIDE_AT
                "comment_post_at" -> COMMENT_POST_AT
                "complaint" -> COMPLAINT
                else -> MSG_DEFAULT
            }
        }
        // Reached only when type is null.
        return MSG_DEFAULT
    }

    /**
     * Excluded from fastjson serialization; the caller supplies the resource returned when icon is
     * null or not recognised.
     */
    @JSONField(serialize = false)
    fun getResIcon(defaultIcon: Int): Int {
        // run makes icon the receiver, and each matched branch returns from getResIcon itself, not
        // just from the lambda; a null icon skips the block. For example, icon "crown" returns the
        // same gift drawable as "gift", while "star" hits the empty else and falls through to
        // defaultIcon.
        icon?.run {
            when (this) {
                "currency" -> return R.drawable.svg_ic_currency_symbol
                "like" -> return R.drawable.svg_ic_like
                "medal" -> return R.drawable.svg_ic_information_medal
                "gift", "crown" -> return R.drawable.svg_ic_information_gift
                "upgrade" -> return R.drawable.information_upgrade
                "task" -> return R.drawable.svg_ic_information_notice
                "comments" -> return R.drawable.svg_ic_comment
                "dish" -> return R.drawable.svg_ic_information_recommended
                "user_level_up" -> return R.drawable.svg_ic_information_levelup
                "fans" -> return R.drawable.svg_ic_fans
                "new_card" -> return R.drawable.svg_ic_user_invited
                else -> {}
            }
        }

        return defaultIcon
    }

    /**
     * The constants are distinct values covering every number from 0 to 46, declared out of
     * numeric order. msgType compares against them as plain ints, so a new message kind needs an
     * unused number here plus a branch in msgType.
     */
    companion object {

        //消息 类型
        const val MSG_DEFAULT = 0 //没有类型
        const val COMMENT_DEAL = 1 //评论deal的回复
        const val COMMENT = 2
        const val COMMENT_SUBJECT = 3 //评论专题的回复
        const val COMMENT_LOCAL = 4 //评论Local Deal的回复
        const val LIKE = 5
        const val FOLLOWED = 6
        const val RECOMMEND = 7

        //UGC
        const val POST_SUBJECT = 8
        const val POST_GOLD = 9
        const val POST_PRIZE = 10
        /**
         * Holds 23 although it is grouped with the UGC values 8 to 10; msgType returns it for type
         * user_reward.
         */
        const val UGC_USER_REWARD = 23

        const val POST_POST = 11

        const val POST_SHIPPING = 12

        const val REDEEM_POST = 13

        const val REDEEM_SHIPPING = 14

        const val POST_PRIZE_NOTICE = 16

        // 用户账号操作 获得兑换券 增加积分...
        const val USER_ADD_GOLD = 17
        //徽章
        const val MEDAL_SEND = 18
        const val FAVORITE = 19
        const val COMMENT_SINGLE_PRODUCT = 20
        //local business评论的回复
        const val COMMENT_LOCAL_BUSINESS = 21

        const val DEAL_SP_VOTE = 22

        const val DEAL_SP_LIST = 29

        const val COMMENT_SP_AT = 31
        const val COMMENT_LOCAL_AT = 32
        /**
         * Declared after 31 and 32 but holds 30; the at-mention reply constants span 30 to 37.
         */
        const val COMMENT_DEAL_AT = 30
        const val COMMENT_LOCAL_BUSINESS_AT = 33

        const val COMMENT_LOCAL_EVENT_AT = 34
        const val COMMENT_DISCLOSURE_AT = 35
        const val COMMENT_GUIDE_AT = 36
        const val COMMENT_POST_AT = 37

        const val COMPLAINT = 45

        const val CURRENCY_SYMBOL = 46

        const val PUBLIC_TEST_CHOSEN = 25

        const val LOCAL_DISH_PASS = 26
        const val LOCAL_DISH_NOT_PASS = 27
        const val LOCAL_DISH_EXCELLENT = 28

        const val USER_LEVEL_UP = 38

        const val UGC_POST_AT_USER = 24

        //游记
        const val UGC_ARTICLE_AT_USER = 43

        //评论赞
        const val COMMENT_ZAN = 44

        //被关注、点赞收藏、评论或@
        const val FIXATION = 40

        //被邀请
        const val USER_INVITED = 39

        //优惠券发送成功
        const val COUPON_SEND = 15

        //评论的回复
        const val COMMENT_REPLY = 41

        //游记评论的回复
        const val COMMENT_REPLY_GUIDE = 42
    }
}
