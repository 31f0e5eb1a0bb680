package com.draleren.expressnews.shoppingguide.editarticle;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view in which an article is edited (edit_article_layout).
 */
public class ArticleEditorWebView extends WebView {

    public ArticleEditorWebView(Context context) {
        super(context);
    }

    public ArticleEditorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
