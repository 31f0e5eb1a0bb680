package com.draleren.expressnews.dealdetail

import app.norvalix.UserItem
import java.io.Serializable

class DealDetailState : Serializable {
    class EditState {
        @JvmField
        var title: String? = null
        @JvmField
        var keywords: ArrayList<String>? = null
        @JvmField
        var placeholder: String? = null
        @JvmField
        var description: String? = null
        @JvmField
        var tags: List<UserItem>? = null
        @JvmField
        var sortOrder = 0
    }

    @JvmField
    var mCommentTag: String = ""

    /**
     * Fixed at two slots. mCurrentStateIndex selects the active one, so it must stay 0 or 1.
     */
    @JvmField
    val mEditStateList: Array<EditState> = arrayOf(
        EditState(),
        EditState()
    )

    @JvmField
    var mCurrentStateIndex: Int = 0

    @JvmField
    var mBought: Boolean = false
    @JvmField
    var mTranspond: Boolean = false
}
