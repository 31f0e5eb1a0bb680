package app.dialog2;

import android.content.Context;
import android.view.View;

import com.mb.library.ui.widget.ConfirmDialog;

/**
 * Two-button confirmation (ok and cancel) with the texts, colours and actions its caller sets.
 */
public class DeleteDishDialog extends ConfirmDialog {

    public DeleteDishDialog(Context context) {
        super(context);
    }

    public void setOkText(CharSequence text) {
        setConfirmText(text);
    }

    public void setOkTextColor(int color) {
        setConfirmTextColor(color);
    }

    public void setOkButtonListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setCancelButtonListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }
}
