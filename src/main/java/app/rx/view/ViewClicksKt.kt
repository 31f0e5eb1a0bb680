package app.rx.view

import android.view.View
import androidx.annotation.CheckResult
import lang.KotlinUnit
import reactive.ApiObservable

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
fun View.clicks(): ApiObservable<KotlinUnit> = ClickObservable(this)
