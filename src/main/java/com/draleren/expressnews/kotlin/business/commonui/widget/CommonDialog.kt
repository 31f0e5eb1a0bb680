/*
 * Collects the title, message and button text in a builder. show turns them into an AlertDialog,
 * displays it at once and returns it; its only button just dismisses the dialog.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A plain notice: a title, a message and one button that closes it.
 */
class CommonDialog {

    class CommonDialogBuilder(private val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var positiveText: CharSequence? = null

        fun setTitle(title: CharSequence?) = apply { this.title = title }

        fun setMessage(message: CharSequence?) = apply { this.message = message }

        fun setPositiveButton(text: CharSequence?) = apply { this.positiveText = text }

        /**
         * Each call builds a new dialog, so one builder can show the same notice again.
         */
        fun show(): AlertDialog {
            return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }
}
