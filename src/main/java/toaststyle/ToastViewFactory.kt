package toaststyle

import android.content.Context
import android.view.View

/**
 * Makes the view a toast shows; its text goes into the view's android.R.id.message TextView, or
 * into the view itself when that is a TextView.
 */
interface ToastViewFactory<V : View> {
    fun createView(context: Context): V
}
