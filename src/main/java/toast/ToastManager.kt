/*
 * Shows long toasts of a non-empty text, either the platform's plain toast or one built from the
 * stored view factory, placed at the stored gravity and offsets. show reads those settings when it
 * runs, not when showLong is called.
 */
package toast

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.mb.library.app.App
import toaststyle.ToastViewFactory

/**
 * Shows toasts with the view of the factory last set, at the gravity last set, from any thread.
 */
object ToastManager {
    private var viewFactory: ToastViewFactory<*>? = null
    private var gravity = Gravity.BOTTOM
    private var xOffset = 0
    private var yOffset = 0
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun setViewFactory(factory: ToastViewFactory<*>) {
        viewFactory = factory
    }

    @JvmStatic
    fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) {
        this.gravity = gravity
        this.xOffset = xOffset
        this.yOffset = yOffset
    }

    @JvmStatic
    fun showLong(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        // Toasts are built on the main looper, and other threads post the work to a handler there
        // that is created on first use.
        if (Looper.myLooper() == Looper.getMainLooper()) show(text) else mainHandler.post { show(text) }
    }

    private fun show(text: CharSequence) {
        val context = App.getInstance()
        val factory = viewFactory
        val toast = if (factory == null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG)
        } else {
            Toast(context).apply {
                val view = factory.createView(context)
                // A view that is neither a TextView nor holds android.R.id.message gets no text
                // set.
                val message = view as? TextView ?: view.findViewById(android.R.id.message)
                message?.text = text
                @Suppress("DEPRECATION")
                this.view = view
                duration = Toast.LENGTH_LONG
            }
        }
        toast.setGravity(gravity, xOffset, yOffset)
        toast.show()
    }
}
