/*
 * Serializable editor state for a deal detail screen: two EditState drafts, each holding text,
 * images, extra and contact info, mentioned users and a selection offset, plus a tag and two
 * flags.
 */
package com.draleren.expressnews.dealdetail

import app.norvalix.UserItem
import java.io.Serializable

class DealDetailState : Serializable {
    class EditState : Serializable {
        @JvmField
        var text: String? = null
        @JvmField
        var images: ArrayList<String>? = null
        @JvmField
        var extraInfo: String? = null
        @JvmField
        var contactInfo: String? = null
        @JvmField
        var atUsers: List<UserItem>? = null
        @JvmField
        var selection = 0
    }

    @JvmField
    var mCommentTag: String = ""

    @JvmField
    val mEditStateList: Array<EditState> = arrayOf(
        EditState(),
        EditState()
    )

    /**
     * Intended to index mEditStateList, whose fixed size of two makes only 0 and 1 valid.
     */
    @JvmField
    var mCurrentStateIndex: Int = 0

    @JvmField
    var mBought: Boolean = false
    @JvmField
    var mTranspond: Boolean = false
}
