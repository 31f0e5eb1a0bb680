/*
 * Builds the menu rows from a string array and greys out back and forward by asking the web view
 * once, when the adapter is made. A later navigation leaves these flags as they were until a new
 * adapter is built. Rows that are not enabled ignore taps in the list, and getView colours each
 * row from the same isEnabled answer.
 */
package webmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

/**
 * The bottom menu of a web page: back, forward, reload and share, in that order. Back and forward
 * are greyed out while the page has nowhere to go. Callers pass style 0, the only style.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final String[] items;
    private final boolean canGoBack;
    private final boolean canGoForward;

    public MenuAdapter(Context context, int style, WebView webView) {
        this.context = context;
        this.items = context.getResources().getStringArray(R.array.local_web_menu_items);
        // A null web view leaves both back and forward disabled.
        this.canGoBack = webView != null && webView.canGoBack();
        this.canGoForward = webView != null && webView.canGoForward();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Positions 0 and 1 are back and forward only because the string array lists them first;
        // reordering the array moves these checks onto other rows.
        if (position == 0) {
            return canGoBack;
        }
        if (position == 1) {
            return canGoForward;
        }
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain text views built in code, so only a recycled TextView is reused. Each row
        // is 44dp high with centred text.
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44)));
        item.setGravity(Gravity.CENTER);
        item.setText(items[position]);
        item.setTextColor(ContextCompat.getColor(context, isEnabled(position) ? R.color.color_333333 : R.color.color_bfbfbf));
        return item;
    }
}
