/*
 * Exposes the View.clicks extension as a static method for Java callers.
 */
package app.rx.view

import android.view.View
import androidx.annotation.CheckResult
import io.reactivex.rxjava3.core.Observable
import kotlin.Unit

object ViewClicks {

    @CheckResult
    @JvmStatic
    fun clicks(view: View): Observable<Unit> {
        return view.clicks()
    }
}
