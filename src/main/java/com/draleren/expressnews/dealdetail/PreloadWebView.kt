/*
 * Keeps a small stack of WebViews, built in advance on the main thread, so a deal page can take
 * one that has already started loading its HTML shell. Each view is built on a
 * MutableContextWrapper around the application instance and is rebound to the caller's context
 * when obtainWebView hands it out. CSS is read on the IO dispatcher and cached in css. The page
 * HTML is that CSS placed between two string resources and loaded against the API base URL.
 */
package com.draleren.expressnews.dealdetail

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Looper
import android.webkit.WebView
import androidx.annotation.UiThread
import com.mb.library.app.App
import com.mb.library.utils.CssUtils
import config.ApiConfig
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.co.com.belvonor.android.R

object PreloadWebView {
    /**
     * Used last-in first-out; preloadOne fills it to at most two views, and obtainWebView builds a
     * new view when it is empty.
     */
    private val cachedWebViews = Stack<WebView>()
    /**
     * Shared by all views; if the CSS read returns null, the view loads the HTML last built here.
     */
    private var html: String = ""
        private set
    private var css: String? = null

    @UiThread
    fun schedulePreload() {
        // preloadOne returns false, so the queue drops this handler after its first idle run and
        // each call adds at most one view.
        Looper.myQueue().addIdleHandler {
            preloadOne()
        }
    }

    @UiThread
    fun getCss() = css ?: run {
        updateCss()
        ""
    }

    private fun bindContext(webView: WebView, context: Context): WebView {
        (webView.context as? MutableContextWrapper)?.baseContext = context
        return webView
    }

    private fun createWebView(): WebView {
        val context = App.getInstance();
        val webView = DmWebView(MutableContextWrapper(context))
        css?.let {
            html = "${context.getString(R.string.html_deal_local_begin_head)}$it${context.getString(R.string.html_deal_local_end)}"
            webView.loadDataWithBaseURL(ApiConfig.getBaseUrl(), html, "text/html", "utf-8", null)
        }?:run {
            // CSS not loaded yet: read it off the main thread, then load the current html
            CoroutineScope(Dispatchers.Main).launch {
                setCss(withContext(Dispatchers.IO) {
                    CssUtils.readCss(context)
                })
                css?.let {
                    html = "${context.getString(R.string.html_deal_local_begin_head)}$it${context.getString(R.string.html_deal_local_end)}"
                }
                webView.loadDataWithBaseURL(ApiConfig.getBaseUrl(), html, "text/html", "utf-8", null)
            }
        }
        webView.isFocusableInTouchMode = false
        webView.isFocusable = false
        return webView
    }

    fun obtainWebView(context: Context) =
        cachedWebViews.run {
            if (isEmpty()) {
                bindContext(createWebView(), context)
            } else {
                bindContext(pop(), context)
            }
        }

    private fun preloadOne() = cachedWebViews.run {
        // With zero or one view cached, another is pushed; with two cached, nothing is built.
        if (size < 2) {
            push(createWebView())
        }
        false
    }

    fun updateCss() {
        // css is written on the main dispatcher after the IO read, the same thread as the
        // @UiThread readers.
        CoroutineScope(Dispatchers.Main).launch {
            setCss(withContext(Dispatchers.IO) {
                CssUtils.readCss(App.getInstance())
            })
        }
    }

    private fun setCss(css: String?) {
        PreloadWebView.css = css
    }
}
