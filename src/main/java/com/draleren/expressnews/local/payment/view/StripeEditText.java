/*
 * EditText subclass with two optional callbacks. onKeyDown consumes a delete key press on an empty
 * field and reports it to ClearListener, and every other key goes to the normal EditText handling.
 * setErrorMessage draws nothing itself; it only forwards the message, or null, to
 * ErrorStateListener.
 */
package com.draleren.expressnews.local.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * A card-form field: tells its ClearListener when delete is pressed on an empty field, and its
 * ErrorStateListener when the shown error changes (null when the input is valid).
 */
public class StripeEditText extends AppCompatEditText {

    public interface ClearListener {
        void onDelete();
    }

    public interface ErrorStateListener {
        void onErrorStateChanged(@Nullable String error);
    }

    /**
     * Both listeners may stay unset. Each call site checks for null, and an unset listener simply
     * drops its event.
     */
    @Nullable private ClearListener clearListener;
    @Nullable private ErrorStateListener errorStateListener;

    public StripeEditText(Context context) {
        super(context);
    }

    public StripeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearListener(@Nullable ClearListener listener) {
        clearListener = listener;
    }

    public void setErrorStateListener(@Nullable ErrorStateListener listener) {
        errorStateListener = listener;
    }

    /**
     * With no listener set, the message is discarded and the field looks the same.
     */
    public void setErrorMessage(@Nullable String error) {
        if (errorStateListener != null) {
            errorStateListener.onErrorStateChanged(error);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delete key is intercepted only when the text is empty and a listener exists.
        // Otherwise it deletes as usual.
        if (keyCode == KeyEvent.KEYCODE_DEL && length() == 0 && clearListener != null) {
            clearListener.onDelete();
            // Returning true consumes the key, so the base EditText never sees this delete.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
