/*
 * Shows one single-line text field over an OK button, laid out in code. The caller sets a mode, a
 * listener and optionally the preset text. OK hands the trimmed text with the mode to the listener
 * when one is set, then always dismisses the dialog.
 */
package sd;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A small dialog with one text field: confirming hands the text, with the dialog's mode, to the
 * listener.
 */
public class ShareDialog extends Dialog {

    public interface Listener {
        void onInput(int type, String content);
    }

    private final EditText input;
    private Listener listener;
    /**
     * Stays 0 unless setMode is called.
     */
    private int mode;

    public ShareDialog(Context context) {
        super(context);
        // 16dp in pixels for the screen's density, e.g. 32 pixels at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        input = new EditText(context);
        input.setSingleLine(true);
        layout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(context);
        confirm.setText("OK");
        confirm.setOnClickListener(v -> confirm());
        layout.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private void confirm() {
        if (listener != null) {
            // Trimming can leave an empty string, which is still passed on.
            listener.onInput(mode, input.getText().toString().trim());
        }
        dismiss();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** What the text is for; handed back with it. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDefaultText(String text) {
        input.setText(text);
        // Puts the cursor after the preset text.
        input.setSelection(input.getText().length());
    }
}
