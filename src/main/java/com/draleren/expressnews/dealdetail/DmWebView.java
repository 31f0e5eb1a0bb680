/*
 * A WebView subclass whose three constructors (built in code, from layout XML, or from XML with a
 * style attribute) all call init after super, so each instance gets the same settings however it
 * is built.
 */
package com.draleren.expressnews.dealdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: runs the pages' scripts and keeps their local storage.
 */
public class DmWebView extends WebView {

    public DmWebView(Context context) {
        super(context);
        init();
    }

    public DmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DmWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        // Needed before a page loads for its scripts to run; the DOM storage setting below gives
        // those scripts localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
