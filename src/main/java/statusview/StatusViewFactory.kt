/*
 * Builds the placeholder view for a status code: loading, error or empty. Each placeholder uses
 * the factory's top padding and gravity, and the empty state also shows the configured hint text
 * and image. The class is open, so subclasses can replace this mapping.
 */
package statusview

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder.EmptyPlaceholder
import com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder.ErrPlaceholder
import com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder.LoadingPlaceholderView
import uk.co.com.belvonor.android.R

open class StatusViewFactory constructor(
    private val emptyHintText: String = "存点儿余粮，有备无患",
    private val emptyImgResId: Int = R.drawable.icon_no_data_default,
    private val topPadding: Int = 0,
    private val gravity: Int = Gravity.CENTER
) {

    /**
     * Any code other than 1, 3 or 4 throws RuntimeException.
     */
    open fun createView(status: Int, parent: ViewGroup): View {
        // 1：加载中，3：出错，4：无数据
        return when (status) {
            1 -> LoadingPlaceholderView(topPadding, gravity).createView(parent.context)
            3 -> ErrPlaceholder(topPadding, gravity).run {
                statusView = this
                this.createView(parent.context)
            }
            4 -> EmptyPlaceholder(emptyHintText, null, emptyImgResId, topPadding, gravity).createView(parent.context)
            else -> throw RuntimeException()
        }
    }

    /**
     * Set only when an error view is built, and replaced by each newer one. Reading it before any
     * status 3 view exists throws UninitializedPropertyAccessException.
     */
    open lateinit var statusView: ErrPlaceholder
}
