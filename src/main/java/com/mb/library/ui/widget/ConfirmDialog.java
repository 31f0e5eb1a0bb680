/*
 * Wraps one inflated layout in a dialog and offers chained setters, many of them aliases, for its
 * texts, colours, visibility and listeners. setupViews and setupStyle run at construction and
 * again in show, so a title that is empty at show time is hidden and the width is applied to the
 * window. Clicks on the confirm button, the cancel button and the title all reach onClick, which
 * tells them apart by view id.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

/**
 * A dialog that asks the user to confirm: a title, a message, and a cancel and a confirm
 * button; built with style "one" it has the confirm button alone. A click on a button calls the
 * hooks a subclass overrides (onConfirm and the like), then the listeners set, then dismisses
 * the dialog unless auto-dismiss is off.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * Any other style, or null, keeps both buttons.
     */
    public static final String STYLE_ONE_BUTTON = "one";

    private final View rootView;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private final View buttonDivider;
    /**
     * Fixed at construction; setupViews and reset read it to keep the cancel button hidden.
     */
    private final boolean oneButton;
    private boolean autoDismiss = true;
    /**
     * Share of the screen width: 0.8 on a 1080 px screen gives 864 px.
     */
    private double widthScale = 0.8;
    private int layoutType;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener otherListener;

    public ConfirmDialog(Context context) {
        this(context, null);
    }

    public ConfirmDialog(Context context, String style) {
        super(context, R.style.LoadingDialogTheme);
        oneButton = STYLE_ONE_BUTTON.equals(style);
        rootView = LayoutInflater.from(context).inflate(R.layout.common_confirm_dialog, null);
        titleView = rootView.findViewById(R.id.dialog_title);
        messageView = rootView.findViewById(R.id.dialog_message);
        cancelButton = rootView.findViewById(R.id.cancel_btn);
        confirmButton = rootView.findViewById(R.id.ok_btn);
        buttonDivider = rootView.findViewById(R.id.button_divider);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Title clicks go to the other listener and never dismiss the dialog.
        titleView.setOnClickListener(this);
        setContentView(rootView);
        setupViews();
        setupStyle();
    }

    /** Shows or hides the parts of the dialog by what is set. */
    public void setupViews() {
        // Only hides an empty title, never shows one again; setTitleText is what makes the title
        // visible.
        if (TextUtils.isEmpty(titleView.getText())) titleView.setVisibility(View.GONE);
        if (oneButton) hideCancelButton();
    }

    /** Sizes the window to a share of the screen width. */
    public void setupStyle() {
        Window window = getWindow();
        if (window == null) return;
        // The cast truncates: 0.8 of 1081 px is 864.8, which becomes 864.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public void setWidthScale(double widthScale) {
        this.widthScale = widthScale;
        setupStyle();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_btn) {
            // The four confirm hooks run in this fixed order, then the listener, so a subclass
            // sees the click before any listener does.
            onConfirm();
            onConfirmClick();
            onPositive();
            onPositiveClick();
            if (positiveListener != null) positiveListener.onClick(v);
        } else if (id == R.id.cancel_btn) {
            onCancel();
            onCancelClick();
            onNegative();
            onNegativeClick();
            if (negativeListener != null) negativeListener.onClick(v);
        } else {
            // Clicks on any other view reach only the other listener and return early, so they
            // never dismiss.
            if (otherListener != null) otherListener.onClick(v);
            return;
        }
        // Dismissing comes last, so hooks and listeners can still read the dialog's views.
        if (autoDismiss) dismiss();
    }

    /**
     * This and the seven empty methods after it do nothing here; onClick calls four of them per
     * button for a subclass to override.
     */
    public void onConfirm() {
    }

    public void onCancel() {
    }

    public void onConfirmClick() {
    }

    public void onCancelClick() {
    }

    public void onPositive() {
    }

    public void onNegative() {
    }

    public void onPositiveClick() {
    }

    public void onNegativeClick() {
    }

    public void showDialog() {
        show();
    }

    /**
     * The anchor is ignored; the window is always centred.
     */
    public void show(View anchor) {
        show();
    }

    @Override
    public void show() {
        // Empty parts are hidden before the window appears, and the size is applied again once it
        // is showing.
        setupViews();
        super.show();
        setupStyle();
    }

    /** Back to the plain texts and both buttons, for a dialog that is shown again. */
    public void reset() {
        // Clearing the title does not hide it here; setupViews hides it on the next show.
        titleView.setText(null);
        messageView.setText(null);
        messageView.setGravity(Gravity.CENTER);
        cancelButton.setText(R.string.common_a2_cancel);
        confirmButton.setText(R.string.common_a2_confirm);
        // A one-button dialog keeps the cancel button and its divider hidden after a reset.
        cancelButton.setVisibility(oneButton ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(oneButton ? View.GONE : View.VISIBLE);
    }

    /**
     * The layout variant a caller asks for (8: a message-only tip). This dialog has one layout for
     * all of them, so the value is only kept.
     */
    public ConfirmDialog setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Goes to the dialog's own title view, whose visibility follows the text; the superclass
        // method, and so the window title, is not called.
        setTitleText(title);
    }

    public ConfirmDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the view; any other text shows it.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setDialogTitle(CharSequence title) {
        return setTitleText(title);
    }

    public ConfirmDialog setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
        return this;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        // An empty message stays visible; only the title hides itself.
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setMessageText(CharSequence message) {
        return setMessage(message);
    }

    public ConfirmDialog setDialogMessage(CharSequence message) {
        return setMessage(message);
    }

    public ConfirmDialog setContent(CharSequence message) {
        return setMessage(message);
    }

    public ConfirmDialog setContentText(CharSequence message) {
        return setMessage(message);
    }

    public ConfirmDialog setMessageTextSize(float sp) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public ConfirmDialog setMessageTextColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    public ConfirmDialog alignMessageLeft() {
        // reset puts the message back to centred.
        messageView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        return this;
    }

    public ConfirmDialog setConfirmText(CharSequence text) {
        confirmButton.setText(text);
        return this;
    }

    public ConfirmDialog setPositiveText(CharSequence text) {
        return setConfirmText(text);
    }

    /** The text of the only button, when the cancel button is hidden. */
    public ConfirmDialog setButtonText(CharSequence text) {
        return setConfirmText(text);
    }

    public ConfirmDialog setCancelText(CharSequence text) {
        cancelButton.setText(text);
        return this;
    }

    public ConfirmDialog setNegativeText(CharSequence text) {
        return setCancelText(text);
    }

    public ConfirmDialog setConfirmTextColor(int color) {
        confirmButton.setTextColor(color);
        return this;
    }

    public ConfirmDialog setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
        return this;
    }

    public ConfirmDialog setCancelVisibility(int visibility) {
        cancelButton.setVisibility(visibility);
        // The divider always takes the cancel button's visibility.
        buttonDivider.setVisibility(visibility);
        return this;
    }

    public ConfirmDialog hideCancelButton() {
        return setCancelVisibility(View.GONE);
    }

    /** With false, a button click leaves the dialog open. */
    public ConfirmDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public ConfirmDialog setPositiveListener(View.OnClickListener listener) {
        // Replaces any earlier listener; null removes it.
        positiveListener = listener;
        return this;
    }

    public ConfirmDialog setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public ConfirmDialog setOkClickListener(View.OnClickListener listener) {
        return setPositiveListener(listener);
    }

    public ConfirmDialog setCancelClickListener(View.OnClickListener listener) {
        return setNegativeListener(listener);
    }

    /** Hears a click on the dialog outside its buttons. */
    public ConfirmDialog setOtherClickListener(View.OnClickListener listener) {
        otherListener = listener;
        return this;
    }

    /**
     * Sets the text and the listener together, overwriting both earlier values.
     */
    public ConfirmDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        setConfirmText(text);
        return setPositiveListener(listener);
    }

    public ConfirmDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        setCancelText(text);
        return setNegativeListener(listener);
    }
}
