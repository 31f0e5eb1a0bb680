/*
 * Wraps a verification code field with a request button and a resend countdown. showTips resets
 * the state and shows the request button; the host calls onCodeSent after sending, which swaps the
 * button for a countdown text, focuses the field and raises the keyboard after 500 ms. Each send
 * raises retryCount, which picks a longer wait, and when the timer finishes the button comes back.
 * The text watcher bolds non-empty input and reports every change to the listener.
 */
package com.draleren.expressnews.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

public class VerificationCodeEditText extends LinearLayout {
    private EditText codeEditText;
    private View tipsLayout;
    private TextView obtainCodeButton;
    private TextView retrieveTipsText;
    private View focusLine;
    private View bottomLine;

    private OnObtainVerificationCodeClickListener obtainCodeListener;
    private OnVerificationCodeInputChangeListener inputChangeListener;
    /**
     * At most one timer runs, because startCountDown and showTips cancel the previous one before
     * replacing or resetting it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Sends since the last showTips; startCountDown maps it to the wait length.
     */
    private int retryCount = 0;

    public VerificationCodeEditText(Context context) {
        super(context);
        initView(context);
    }


    public VerificationCodeEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerificationCodeEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Exactly one of the two lines is visible: the focus line while the field has focus, otherwise
     * the plain one.
     */
    private void updateBottomLine(boolean hasFocus) {
        if (hasFocus) {
            focusLine.setVisibility(VISIBLE);
            bottomLine.setVisibility(GONE);
        } else {
            focusLine.setVisibility(GONE);
            bottomLine.setVisibility(VISIBLE);
        }
        requestLayout();
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_input_verification_code, null);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        codeEditText = rootView.findViewById(R.id.edit_verification_code);
        tipsLayout = rootView.findViewById(R.id.layout_tips);
        obtainCodeButton = rootView.findViewById(R.id.txt_obtain_verification_code);
        retrieveTipsText = rootView.findViewById(R.id.tips_retrieve_verification_code);
        focusLine = rootView.findViewById(R.id.bottom_line_focus);
        bottomLine = rootView.findViewById(R.id.bottom_line);

        codeEditText.setFocusable(true);
        codeEditText.setFocusableInTouchMode(true);
        codeEditText.setOnFocusChangeListener(
                this::onCodeFocusChanged
        );
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    codeEditText.getPaint().setFakeBoldText(true);
                } else {
                    codeEditText.getPaint().setFakeBoldText(false);
                }
                if (inputChangeListener != null) {
                    inputChangeListener.onCodeChanged(s.toString());
                }
            }
        });
        obtainCodeButton.setOnClickListener(this::onObtainCodeClick);
    }

    private void onCodeFocusChanged(View view, boolean hasFocus) {
        updateBottomLine(hasFocus);
    }

    /**
     * Only notifies the host; the button stays visible until the host calls onCodeSent, so the
     * host decides when the countdown starts.
     */
    private void onObtainCodeClick(View view) {
        if (obtainCodeListener != null) {
            obtainCodeListener.onObtainCodeClicked();
        }
    }

    private void showKeyboard() {
        InputMethodManager manager = (InputMethodManager) codeEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(codeEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Waits 10 s after the first send, 30 s after the second and 60 s after any later one; e.g. a
     * third send passes nTime 3, takes the else branch and runs 60 * 1000 = 60000 ms.
     */
    private void startCountDown(int nTime) {
        long totalMills;
        if (nTime == 1) {
            totalMills = 10;
        } else if (nTime == 2) {
            totalMills = 30;
        } else {
            totalMills = 60;
        }
        totalMills *= 1000;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(totalMills, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are truncated by integer division, e.g. 29400 ms left shows 29s.
                String txt = getContext().getString(R.string.user_login_reget_sms_verification_code)+ "(" + (millisUntilFinished/1000) + "s)";
                retrieveTipsText.setText(txt);
            }

            // Restores the plain resend text and swaps the countdown text back for the request
            // button.
            public void onFinish() {
                retrieveTipsText.setText(getContext().getString(R.string.user_login_reget_sms_verification_code));
                obtainCodeButton.setVisibility(VISIBLE);
                retrieveTipsText.setVisibility(GONE);
            }
        }.start();
    }

    public String getVerificationCode() {
        return codeEditText.getText().toString();
    }

    /**
     * Resets retryCount to zero, so the next send starts again at the 10 s wait; with show false
     * the whole tips area hides and the timer stays cancelled.
     */
    public void showTips(boolean show) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        retryCount = 0;
        if (show) {
            tipsLayout.setVisibility(VISIBLE);
            retrieveTipsText.setText(getContext().getString(R.string.user_login_reget_sms_verification_code));
            obtainCodeButton.setVisibility(VISIBLE);
            retrieveTipsText.setVisibility(GONE);
        } else {
            tipsLayout.setVisibility(GONE);
        }
    }

    public void onCodeSent() {
        obtainCodeButton.setVisibility(GONE);
        retrieveTipsText.setVisibility(VISIBLE);
        // Pre-increment: the first call after showTips passes 1, giving the 10 s wait.
        startCountDown(++retryCount);
        focusCodeInput();
        codeEditText.postDelayed(this::showKeyboard, 500);
    }

    public void focusCodeInput() {
        codeEditText.requestFocus();
    }

    public void setOnObtainVerificationCodeClickListener(OnObtainVerificationCodeClickListener listener) {
        this.obtainCodeListener = listener;
    }

    public void setOnVerificationCodeInputChangeListener(OnVerificationCodeInputChangeListener listener) {
        this.inputChangeListener = listener;
    }

    public interface OnObtainVerificationCodeClickListener {
        void onObtainCodeClicked();
    }

    public interface OnVerificationCodeInputChangeListener {
        void onCodeChanged(String code);
    }
}
