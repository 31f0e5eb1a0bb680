/*
 * Wraps an inflated header that holds a toggle switch and a login prompt, and forwards both to one
 * OnTopActionListener. The login container and the divider line show only while the user is logged
 * out; init applies this once, and refreshLoginView re-applies it on demand. The root is inflated
 * without being attached, so the caller adds it to a parent.
 */
package com.draleren.expressnews.push.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.belvonor.android.databinding.LayoutPushMessageTopBinding
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.user.UserSession

class PushMessageTopView(
    context: Context,
    parent: ViewGroup
) {

    interface OnTopActionListener {
        fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean)
        fun onTopClick()
    }

    private val binding: LayoutPushMessageTopBinding =
        LayoutPushMessageTopBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )

    var listener: OnTopActionListener? = null

    init {

        // Both callbacks dereference listener with !!, so listener is expected to be assigned
        // before the user can toggle the switch or tap the login row.
        binding.switchHideOld.setOnCheckedChangeListener(::onCheckedChanged2)

        binding.loginContainer.apply {
            isGone = UserSession.isLoggedIn()
            setOnThrottleClickListener {
                listener!!.onTopClick()
            }
        }

        binding.line.isGone = UserSession.isLoggedIn()
    }

    private fun onCheckedChanged2(buttonView: CompoundButton, isChecked: Boolean) {
        listener!!.onCheckedChanged(buttonView, isChecked)
    }

    fun refreshLoginView() {
        binding.loginContainer.apply {
            isGone = UserSession.isLoggedIn()
            setOnThrottleClickListener {
                listener!!.onTopClick()
            }
        }

        // Gives the same result as isGone = isLoggedIn(), because setting isVisible to false hides
        // the view as GONE.
        binding.line.isVisible = !UserSession.isLoggedIn()
    }

    val root: View
        get() = binding.root
}
