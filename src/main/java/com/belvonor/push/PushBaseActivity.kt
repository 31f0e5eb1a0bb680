package com.belvonor.push

import android.os.Bundle
import com.mb.library.ui.activity.BaseActivity
import callback.ResponseCallback

/**
 * Both response callbacks are empty, so a subclass overrides only the ones it needs.
 */
abstract class PushBaseActivity : BaseActivity(), ResponseCallback {
    override fun onFailure(o: Any?, o1: Any?) {
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onSuccess(o: Any?, o1: Any?) {
    }

    open fun onCacheEvent(who: Any?, what: Any?) {
    }

    open fun onUiResponse(who: Any?, what: Any?) {
    }
}
