package com.mb.library.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import uk.co.com.belvonor.android.R;

/**
 * Makes the load-more footer of a list (abs_list_footer, the footer of the base list adapters).
 */
public class FooterViewFactory {

    private final Context context;

    public FooterViewFactory(Context context) {
        this.context = context;
    }

    public View createView() {
        return LayoutInflater.from(context).inflate(R.layout.abs_list_footer, null, false);
    }
}
