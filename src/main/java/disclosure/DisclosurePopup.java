package disclosure;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import uk.co.com.belvonor.android.R;

/**
 * The first-run hint that points at the disclosure entrance; its button goes to the listener.
 */
public class DisclosurePopup extends PopupWindow {

    public DisclosurePopup(Activity activity, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_disclosure_entrance, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getContentView().findViewById(R.id.edit_disclosure_entrance_button).setOnClickListener(listener);
        setOutsideTouchable(false);
    }

    /**
     * Shows the hint at the bottom of the parent, raised by offset pixels.
     */
    public void showAt(View parent, int offset) {
        showAtLocation(parent, Gravity.BOTTOM, 0, offset);
    }
}
