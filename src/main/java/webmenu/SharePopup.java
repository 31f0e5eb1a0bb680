/*
 * A full-width popup pinned to the bottom of the window, built in code as a vertical list of
 * centred text rows: one row per string of the share array, plus a last cancel row. A tap on any
 * row dismisses the popup, and every row except cancel also tells the listener its position.
 * Because the popup is focusable and touchable outside, a tap outside it also closes it.
 */
package webmenu;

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

import androidx.core.content.ContextCompat;

import uk.co.com.belvonor.android.R;

/**
 * The share menu of a web page, opened from the bottom: copy link, open in browser, share as text,
 * WeChat, Moments, Weibo and QQ, in that order. A tap closes it and hands the row's position to
 * the listener.
 */
public class SharePopup extends PopupWindow {

    public interface Listener {
        void onShareItemClick(int position);
    }

    public SharePopup(Context context, Listener listener) {
        super(context);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(ContextCompat.getColor(context, R.color.common_a2_dialog_bg));
        String[] items = context.getResources().getStringArray(R.array.common_a2_web_share_items);
        // Runs one past the end of the array: the extra pass, with i equal to items.length, builds
        // the cancel row.
        for (int i = 0; i <= items.length; i++) {
            final int position = i;
            TextView row = new TextView(context);
            row.setText(i < items.length ? items[i] : context.getString(R.string.common_a2_cancel));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(ContextCompat.getColor(context, R.color.common_a2_text_dark));
            // 12dp converted to pixels for this screen; at a density of 2 that is 24px above and
            // below the text.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            row.setPadding(0, padding, 0, padding);
            row.setOnClickListener(v -> {
                // Dismissed before the listener is told. The cancel row, whose position equals
                // items.length, only dismisses.
                dismiss();
                if (position < items.length && listener != null) {
                    listener.onShareItemClick(position);
                }
            });
            menu.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(View anchor) {
        // Gravity.BOTTOM with no offset places the menu against the bottom edge of the anchor's
        // window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
