/*
 * Wraps an Android Dialog with a fixed layout that holds a title, two message areas and button
 * slots, and lets callers fill or hide each part before showing it. The constructor inflates the
 * layout and looks up the views once, so the setters work on those cached views and can be called
 * in any order before show. Each text setter hides its view when given empty text, and a button
 * slot appears only when it gets both a label and a listener. show sizes the window to a fraction
 * of the screen width just before displaying it.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

public class CustomDialog {

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView warningView;
    private final TextView messageView;
    private final TextView message2View;
    private final View firstButtonLayout;
    private final View secondButtonLayout;
    private final View thirdButtonLayout;
    private final TextView firstButton;
    private final TextView secondButton;
    private final TextView thirdButton;

    public CustomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_2);
        // Views are looked up right after setContentView, because findViewById on the dialog only
        // finds views from the content set just above.
        titleView = dialog.findViewById(androidx.media.R.id.title);

        warningView = dialog.findViewById(R.id.warning);

        messageView = dialog.findViewById(com.yalantis.ucrop.R.id.message);
        // LinkMovementMethod lets link spans in the text respond to taps, which matters when
        // setMessage gets a CharSequence with spans rather than plain text.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        message2View = dialog.findViewById(R.id.message2);
        message2View.setMovementMethod(LinkMovementMethod.getInstance());

        firstButtonLayout = dialog.findViewById(R.id.layout_btn_first);
        secondButtonLayout = dialog.findViewById(R.id.layout_btn_second);
        thirdButtonLayout = dialog.findViewById(R.id.layout_btn_third);

        firstButton = dialog.findViewById(R.id.btn_first);
        secondButton = dialog.findViewById(R.id.btn_second);
        thirdButton = dialog.findViewById(R.id.btn_third);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean enable) {
        dialog.setCancelable(enable);
    }

    public void setFirstButton(String title, View.OnClickListener listener) {
        // The slot appears only when the label is non-empty and a listener is given; null or ""
        // for either hides the whole slot layout, not just the button.
        if (!TextUtils.isEmpty(title) && listener != null) {
            firstButtonLayout.setVisibility(View.VISIBLE);
            firstButton.setText(title);
            firstButton.setOnClickListener(listener);
        } else {
            firstButtonLayout.setVisibility(View.GONE);
        }
    }

    public void setMessage(CharSequence msg) {
        // Null and empty text both hide the view, so a caller can clear the message by passing
        // null.
        if (!TextUtils.isEmpty(msg)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(msg);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * Affects only the first message view; message2View keeps the colour from its layout.
     */
    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    /**
     * Unlike the colour and size setters, spacing goes to both message views; lineAdd is extra
     * spacing and mul the multiplier, in the order TextView.setLineSpacing takes them.
     */
    public void setMessageLineSpacing(float lineAdd, float mul) {
        messageView.setLineSpacing(lineAdd, mul);
        message2View.setLineSpacing(lineAdd, mul);
    }

    public void setMessageTextSize(float size) {
        // Only the first message view is resized; message2View keeps its layout size.
        messageView.setTextSize(size);
    }

    public void setSecondButton(String title, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(title) && listener != null) {
            secondButtonLayout.setVisibility(View.VISIBLE);
            secondButton.setText(title);
            secondButton.setOnClickListener(listener);
        } else {
            secondButtonLayout.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void show() {
        Window window = dialog.getWindow();
        // Width is set to 80% of the screen width before show, e.g. a 1080 px wide screen gives an
        // 864 px dialog; without a window the layout width is left as it is.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (DensityUtils.getScreenWidth(context) * 0.8);
            window.setAttributes(lp);
        }
        dialog.show();
    }

}
