package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

/**
 * A small tip shown under the title bar after a post has been sent; a tap closes it. A null text
 * shows the default tip.
 */
public class GuidePopup {

    private final PopupWindow popupWindow;

    public GuidePopup(Context context, CharSequence text) {
        TextView tipView = new TextView(context);
        tipView.setText(text != null ? text : context.getString(R.string.pribenex_post_guide_tip));
        tipView.setTextColor(Color.WHITE);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setBackgroundColor(0xCC000000);
        popupWindow = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        tipView.setOnClickListener(v -> dismiss());
    }

    /** Shows the tip below anchor, shifted by x and y pixels. */
    public void showAt(View anchor, int x, int y) {
        popupWindow.showAsDropDown(anchor, x, y, Gravity.START);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
