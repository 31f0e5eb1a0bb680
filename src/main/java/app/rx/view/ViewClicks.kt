package app.rx.view

import android.view.View
import androidx.annotation.CheckResult
import lang.KotlinUnit
import reactive.ApiObservable

object ViewClicks {

    @CheckResult
    @JvmStatic
    fun clicks(view: View): ApiObservable<KotlinUnit> {
        // Static entry point for Java callers; delegates to the View.clicks extension.
        return view.clicks()
    }
}
