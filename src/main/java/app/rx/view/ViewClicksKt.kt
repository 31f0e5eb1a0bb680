package app.rx.view

import android.view.View
import androidx.annotation.CheckResult
import io.reactivex.rxjava3.core.Observable
import kotlin.Unit

/**
 * 点击监听
 *
 * Report click events on this view.
 *
 * ```
 * button.clicks().subscribe {
 *     // handle click event
 * }
 * ```
 */
@CheckResult
fun View.clicks(): Observable<Unit> = ClickObservable(this)
