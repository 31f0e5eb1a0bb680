/*
 * Keeps its own copy of the menu texts and builds a new PopupWindow each time it is shown, so one
 * instance has at most one window open. While the rows are built, each row is reported to the
 * listeners: its gravity goes to OnItemListener and its measured width to OnMenuItemListener. A
 * tap reports selection and then the click before the list closes. Either kind of listener, both
 * or neither may be set, and each set listener gets the same calls.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small popup list of text items; a tap on an item tells the listener and closes the list.
 */
public class ListPopupMenu {

    /**
     * The older kind of listener. onItemChanged fires once for each row while the popup is being
     * built.
     */
    public interface OnItemListener {
        void onItemClick(int position, Object item);

        void onItemSelected(int position);

        void onItemChanged(int position, Object item, int gravity);
    }

    /**
     * Like OnItemListener, but at build time it gets each row's unconstrained measured width in
     * pixels.
     */
    public interface OnMenuItemListener {
        void onItemClick(int position, Object item);

        void onItemSelected(int position);

        void onItemMeasured(int position, Object item, int displayWidth);
    }

    private final Context context;
    /**
     * Filled by addAll from the caller's list, so later changes to that list do not reach the
     * menu. A null list leaves the menu empty.
     */
    private final List<String> items = new ArrayList<>();
    private OnItemListener itemListener;
    private OnMenuItemListener menuItemListener;
    /**
     * The open popup, or null before the first show and after a dismiss.
     */
    private PopupWindow window;

    public ListPopupMenu(Context context, List<String> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public ListPopupMenu(Context context, OnItemListener listener, List<String> items) {
        this(context, items);
        itemListener = listener;
    }

    public ListPopupMenu(Context context, OnMenuItemListener listener, List<String> items) {
        this(context, items);
        menuItemListener = listener;
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    /**
     * Converts dp to whole pixels, truncating the fraction. At density 2.0, dp(12) is 24 and
     * dp(16) is 32.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds every row from items on each call, so the listeners' build-time callbacks fire
     * again on every show.
     */
    private PopupWindow build() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final String item = items.get(i);
            TextView row = new TextView(context);
            row.setText(item);
            row.setTextColor(Color.parseColor("#333333"));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(12), dp(16), dp(12));
            // position and item are captured for each row, so a tap reports its own row.
            row.setOnClickListener(v -> onItemTapped(position, item));
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (itemListener != null) {
                itemListener.onItemChanged(position, item, Gravity.CENTER_VERTICAL);
            }
            if (menuItemListener != null) {
                // UNSPECIFIED lets the row report the width its text wants before the popup lays
                // it out.
                row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                menuItemListener.onItemMeasured(position, item, row.getMeasuredWidth());
            }
        }
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // it is open.
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        return popup;
    }

    /**
     * Calls run in this order: onItemSelected before onItemClick, and OnItemListener before
     * OnMenuItemListener. The popup closes only after every callback returns.
     */
    private void onItemTapped(int position, Object item) {
        if (itemListener != null) {
            itemListener.onItemSelected(position);
            itemListener.onItemClick(position, item);
        }
        if (menuItemListener != null) {
            menuItemListener.onItemSelected(position);
            menuItemListener.onItemClick(position, item);
        }
        dismiss();
    }

    /** Opens the list below the anchor. */
    public void showAsDropDown(View anchor) {
        // Closing any open popup first keeps a second show from stacking a new window over the old
        // one.
        dismiss();
        window = build();
        window.showAsDropDown(anchor);
    }

    /** Opens the list in the middle of the anchor's window. */
    public void show(View anchor) {
        dismiss();
        window = build();
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Can be called when nothing is open. window is cleared in every case, so the next show builds
     * afresh.
     */
    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        window = null;
    }
}
