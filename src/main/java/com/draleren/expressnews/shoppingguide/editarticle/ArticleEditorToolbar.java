package com.draleren.expressnews.shoppingguide.editarticle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of formatting buttons under the article editor (edit_article_layout).
 */
public class ArticleEditorToolbar extends LinearLayout {

    public ArticleEditorToolbar(Context context) {
        super(context);
    }

    public ArticleEditorToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
