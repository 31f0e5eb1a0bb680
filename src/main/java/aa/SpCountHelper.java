/*
 * Builds in code a padded, full-width text row that a RecyclerView can host as an item, and fills
 * it with a formatted product count. The constructor creates the view once. Callers take it from
 * getView and call setCount again whenever the count changes.
 */
package aa;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * The line above a deal's product list that tells how many products it holds.
 */
public class SpCountHelper {
    private final Activity activity;
    private final TextView countView;

    public SpCountHelper(Activity activity, RecyclerView parent) {
        this.activity = activity;
        countView = new TextView(activity);
        // RecyclerView.LayoutParams lets this view be used directly as a RecyclerView item view.
        countView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = activity.getResources().getDimensionPixelOffset(R.dimen.pad10);
        countView.setPadding(padding, padding, padding, padding);
        countView.setTextColor(activity.getResources().getColor(R.color.text_color_33));
    }

    public TextView getView() {
        return countView;
    }

    public void setCount(int count) {
        // The count fills the single argument of the fan_sp_num format string.
        countView.setText(activity.getString(R.string.fan_sp_num, count));
    }
}
