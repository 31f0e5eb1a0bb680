/*
 * Abstract activity base that combines BaseActivity with ResponseCallback and gives empty
 * onSuccess, onFailure, onCacheEvent and onUiResponse bodies, so subclasses override only the
 * hooks they use.
 */
package com.belvonor.push

import android.os.Bundle
import com.mb.library.ui.activity.BaseActivity
import callback.ResponseCallback

abstract class PushBaseActivity : BaseActivity(), ResponseCallback {
    override fun onFailure(error: Any?, tag: Any?) {
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onSuccess(result: Any?, tag: Any?) {
    }

    open fun onCacheEvent(who: Any?, what: Any?) {
    }

    open fun onUiResponse(who: Any?, what: Any?) {
    }
}
