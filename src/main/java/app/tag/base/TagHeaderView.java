/*
 * Holds a text value and copies it into the title view whenever that view exists, so text set
 * before the title view is assigned is still kept and returned by getText.
 */
package app.tag.base;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.local.venue.BaseBizView;

public class TagHeaderView extends BaseBizView {
    protected TextView titleView;
    protected RecyclerView recyclerView;
    protected TextView subtitleView;

    public TagHeaderView(Context context) {
        super(context);
    }

    private String text;

    public String getText() {
        return text;
    }

    protected void setText(String text) {
        this.text = text;

        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
