package com.draleren.expressnews.viewholder.other;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A section title row (title, action and "more" link), under the name the explore adapters use.
 */
public class TitleViewHolder extends Title2ViewHolder {

    public TitleViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
