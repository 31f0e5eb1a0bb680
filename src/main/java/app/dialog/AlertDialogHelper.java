/*
 * Wraps a platform Dialog around the alert_dialog layout and offers chainable setters for the
 * title, an HTML message and the ok, cancel and continue buttons. The constructor inflates the
 * views, hides the title and the continue row, and turns off cancel-by-outside-touch. Callers then
 * set texts and listeners and call show. No listener is attached by default, so a button listener
 * must call dismiss itself if the dialog should close.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

public class AlertDialogHelper {
    public View rootView;
    protected Context context;
    protected TextView okButton;
    protected TextView cancelButton;
    protected TextView titleView;
    protected TextView messageView;
    protected Dialog dialog;
    protected View okButtonContainer;

    protected TextView continueButton;
    protected View continueContainer;


    public AlertDialogHelper(Context context) {
        this.context = context;
        initViews();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Runs from the constructor, so an override executes before any subclass field initializers.
     */
    protected void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        continueButton = (TextView) rootView.findViewById(R.id.continue_btn);
        continueContainer = rootView.findViewById(R.id.continue_lin);
        continueButton.setVisibility(View.GONE);
        continueContainer.setVisibility(View.GONE);

        messageView = (TextView) rootView.findViewById(R.id.message);
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        titleView.setVisibility(View.GONE);
        okButton = (TextView) rootView.findViewById(R.id.ok_btn);
        cancelButton = (TextView) rootView.findViewById(R.id.cancel_btn);
        okButtonContainer = rootView.findViewById(R.id.ok_btn_lin);
        dialog = new Dialog(context);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // platform dialog frame.
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Hides both the ok button and its container; setOkText makes both visible again.
     */
    public void hideButtons() {
        if (okButton != null) {
            okButton.setVisibility(View.GONE);
        }
        if (okButtonContainer != null) {
            okButtonContainer.setVisibility(View.GONE);
        }
    }

    public void hideCancelButton() {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public AlertDialogHelper setCancelListener(View.OnClickListener listener) {
        // A null listener is ignored, and any earlier listener stays in place.
        if (cancelButton != null && listener != null) {
            cancelButton.setOnClickListener(listener);
        }
        return this;
    }

    public AlertDialogHelper setCancelText(String text) {
        if (cancelButton != null) {
            // Setting text also makes the button visible again after hideCancelButton.
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(text);
        }
        return this;
    }

    public AlertDialogHelper setContinueListener(View.OnClickListener listener) {
        if (continueButton != null && listener != null) {
            continueButton.setOnClickListener(listener);
        }
        return this;
    }

    public AlertDialogHelper setContinueText(String text) {
        if (continueButton != null) {
            // Shows both the continue row and its button, which undoes the hiding done in
            // initViews and applyOkStyle.
            continueContainer.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);
            continueButton.setText(text);
        }
        return this;
    }

    /**
     * Colors the ok button with the main color and hides the continue row, even if setContinueText
     * showed it before.
     */
    public void applyOkStyle() {
        okButton.setTextColor(context.getResources().getColor(R.color.dm_main));
        continueButton.setVisibility(View.GONE);
        continueContainer.setVisibility(View.GONE);
    }

    public AlertDialogHelper setMessage(String text) {
        if (messageView != null) {
            // The text is parsed as HTML, so tags become formatting and a literal < or & must be
            // escaped.
            messageView.setText(Html.fromHtml(text));
        }
        return this;
    }

    public AlertDialogHelper setOkListener(View.OnClickListener listener) {
        if (okButton != null && listener != null) {
            okButton.setOnClickListener(listener);
        }
        return this;
    }

    public AlertDialogHelper setOkText(String text) {
        if (okButton != null) {
            // Re-shows the container after hideButtons, because the button alone would stay
            // invisible inside a gone parent.
            if (okButtonContainer.getVisibility() != View.VISIBLE) {
                okButtonContainer.setVisibility(View.VISIBLE);
            }
            okButton.setVisibility(View.VISIBLE);
            okButton.setText(text);
        }
        return this;
    }

    public AlertDialogHelper setTitle(String title) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }

    public void hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Exceptions from Dialog.show are caught and printed, so a failed show returns normally with
     * nothing on screen.
     */
    public void show() {
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
