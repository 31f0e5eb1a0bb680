/*
 * Starts the search index page or the search result page by putting the tab index, keyword, hint,
 * store id and page source into an Intent under fixed extra keys. Index-page entry points go
 * through buildSearchIntent, result-page ones through openSearchResult, and
 * openSearchByKeywordOrIndex picks one of the two by whether the keyword is empty.
 * refreshSearchResult either hands the keyword back as an activity result and finishes the screen,
 * or opens a new result page.
 */
package app.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.draleren.expressnews.kotlin.business.search.SearchIndexV2Activity
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.utils.ToastUtils
import config.FeatureFlags

object SearchNavigator {

    /**
     * Optional strings are put only when isNotEmpty() holds, so the target page finds them absent
     * rather than empty; the tab index and the hint flag are always put.
     */
    private fun buildSearchIntent(
        context: Context,
        tabIndex: Int,
        suggestionKeyword: String?,
        hintText: String?,
        hintIsHotWord: Boolean,
        fromPageSource: String?
    ): Intent {
        logDebug("openSearchIndex: tabIndex = $tabIndex, suggestionKeyword = $suggestionKeyword, hintText = $hintText")
        val intent = Intent(context, SearchIndexV2Activity::class.java)
        intent.putExtra("SearchIndex", tabIndex)
        if (suggestionKeyword.isNotEmpty()) {
            intent.putExtra("suggestion_keyword", suggestionKeyword)
        }
        if (hintText.isNotEmpty()) {
            intent.putExtra("Search.Hint", hintText)
        }
        intent.putExtra("hint_is_hot_word", hintIsHotWord)
        if (fromPageSource.isNotEmpty()) {
            intent.putExtra("from_page_source_key", fromPageSource)
        }
        // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // Context such as the application context; an Activity opens the page in its own task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    @JvmStatic
    fun openSearchIndex(context: Context, tabIndex: Int) {
        startSearchIndex(context, tabIndex)
    }

    @JvmStatic
    fun openSearchIndexWithKeyword(context: Context, tabIndex: Int, keyword: String?, isRec: Boolean) {
        // The keyword is passed as startSearchIndex's hintText and isRec as its hint flag, not as
        // the suggestion keyword.
        startSearchIndex(context, tabIndex, keyword, isRec)
    }

    @JvmStatic
    fun startSearchIndex(
        context: Context,
        initTabIndex: Int = 0,
        hintText: String? = null,
        isHintRec: Boolean = false,
        fromPageSource: String? = null
    ) {
        // The suggestion keyword is always "" here, so this path never puts the suggestion_keyword
        // extra.
        context.startActivity(
            buildSearchIntent(
                context,
                initTabIndex,
                "",
                hintText,
                isHintRec,
                fromPageSource
            )
        )
    }

    @JvmStatic
    fun openSearchIndexForResult(
        context: Context,
        initTabIndex: Int,
        keyword: String?,
        launcher: ActivityResultLauncher<Intent>,
        fromPageSource: String?
    ) {
        // Unlike startSearchIndex, the keyword goes in as the suggestion keyword and the hint is
        // left empty; is_result_second_open marks the page as launched for a result.
        val intent = buildSearchIntent(context, initTabIndex, keyword, "", false, fromPageSource)
        intent.putExtra("is_result_second_open", true)
        launcher.launch(intent)
    }

    @JvmStatic
    fun openSearchByKeyword(context: Context, keyword: String?, storeId: String?, tabIndex: Int) {
        openSearchByKeywordOrIndex(context, keyword, storeId, tabIndex, null)
    }

    @JvmStatic
    fun openSearchByKeywordOrIndex(
        context: Context,
        keyword: String?,
        storeId: String? = "",
        tabIndex: Int,
        fromPageSource: String? = null
    ) {
        // A null or empty keyword falls back to the index page with no hint; any other text, even
        // " ", opens the result page.
        if (keyword.isNullOrEmpty()) {
            startSearchIndex(context, tabIndex, null, false, fromPageSource)
        } else {
            openSearchResult(context, keyword, storeId, tabIndex, fromPageSource)
        }
    }

    @JvmStatic
    fun openSearchResult(
        context: Context,
        keyword: String,
        storeId: String? = "",
        tabIndex: Int,
        fromPageSource: String? = null
    ) {
        logDebug("openSearchResult: keyword = $keyword, tabIndex = $tabIndex, storeId = $storeId")
        // Catches an empty non-null keyword: a toast is shown and no activity is started.
        if (keyword.isEmpty()) {
            ToastUtils.showStyled("搜索参数异常")
            return
        }
        val intent = Intent(context, SearchMultiV2Activity::class.java)
        intent.putExtra("SearchIndex", tabIndex)
        intent.putExtra("key", keyword)
        if (storeId.isNotEmpty()) {
            intent.putExtra("store_id", storeId)
        }
        if (fromPageSource.isNotEmpty()) {
            intent.putExtra("from_page_source_key", fromPageSource)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun refreshSearchResult(
        context: Activity,
        keyword: String?,
        tabIndex: Int,
        fromPageKey: String?,
        isResultSecondOpen: Boolean
    ) {
        logDebug("refreshSearchResult: keyword = $keyword, tabIndex = $tabIndex")
        if (keyword.isNullOrEmpty()) {
            ToastUtils.showNothing("搜索参数异常")
            return
        }
        // When true, keyword and tab go back to the screen that launched this one for a result,
        // under the same keys openSearchResult puts; overridePendingTransition(0, 0) removes the
        // closing animation.
        if (isResultSecondOpen) {
            val intent = Intent()
            intent.putExtra("SearchIndex", tabIndex)
            intent.putExtra("key", keyword)
            context.setResult(Activity.RESULT_OK, intent)
            context.finish()
            context.overridePendingTransition(0, 0)
        } else {
            openSearchResult(context, keyword, "", tabIndex, fromPageKey)
        }
    }

    @JvmStatic
    fun openDefaultSearchIndex(context: Context, keyword: String?) {
        // Tab 2 when the guide tab is hidden, otherwise 3; the keyword is passed as the hint text,
        // not as a suggestion.
        val tabIndex = if (FeatureFlags.hideGuideTab) 2 else 3
        startSearchIndex(context, tabIndex, keyword)
    }
}
