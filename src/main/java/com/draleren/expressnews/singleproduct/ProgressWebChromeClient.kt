/*
 * Makes the given deal web view visible once page load progress reaches 100; earlier progress
 * updates only reach the base client and change no visibility.
 */
package com.draleren.expressnews.singleproduct

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.draleren.expressnews.dealdetail.DmWebView

class ProgressWebChromeClient(private val dmWebView: DmWebView) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress == 100) {
            dmWebView.visibility = View.VISIBLE
        }
    }
}
