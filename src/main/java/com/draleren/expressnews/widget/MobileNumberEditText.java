/*
 * Combines a calling-code label and a phone number field in one inflated layout, and keeps the
 * number spaced into groups for the calling codes 1 and 86. setCountryOrAreaCallingCode stores the
 * code, shows it with a plus sign and sets a maximum input length; the text watcher then strips
 * all whitespace on every edit, re-inserts spaces for those two codes, writes the result back when
 * it differs and reports the code with the digits-only number. Focus changes swap the focus line
 * for the plain bottom line and decide whether the clear button shows.
 */
package com.draleren.expressnews.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

public class MobileNumberEditText extends LinearLayout {
    private TextView countryCodeView;
    private EditText numberEditText;
    private View clearButton;
    private View focusLine;
    private View bottomLine;

    /**
     * Null until setCountryOrAreaCallingCode gets a non-empty value; with no code or any other
     * code, the watcher only strips spaces.
     */
    private String countryCode;

    private OnCountryCallingCodeClickListener callingCodeListener;
    private OnMobileNumberChangeListener mobileNumberListener;


    public MobileNumberEditText(Context context) {
        super(context);
        initView(context);
    }

    public MobileNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MobileNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Exactly one of the two lines is visible: the focus line while the field has focus, otherwise
     * the plain one.
     */
    private void updateBottomLine(boolean hasFocus) {
        bottomLine.getLayoutParams();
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
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_input_mobile, null);
        // Inflated without a parent, so the layout root's own size attributes are not applied; the
        // explicit params make it match the width and wrap the height.
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        countryCodeView = rootView.findViewById(R.id.country_calling_code);
        numberEditText = rootView.findViewById(R.id.edit_mobile_number);
        clearButton = rootView.findViewById(R.id.btn_clear);
        focusLine = rootView.findViewById(R.id.bottom_line_focus);
        bottomLine = rootView.findViewById(R.id.bottom_line);

        numberEditText.setFocusable(true);
        numberEditText.setFocusableInTouchMode(true);
        countryCodeView.setOnClickListener(this::onCountryCodeClick);
        numberEditText.setOnFocusChangeListener(
                this::onNumberFocusChanged
        );
        numberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button and bold text follow whether the field holds any characters at
                // all, spaces included.
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(VISIBLE);
                    numberEditText.getPaint().setFakeBoldText(true);
                } else {
                    clearButton.setVisibility(GONE);
                    numberEditText.getPaint().setFakeBoldText(false);
                }
                // Spaces are placed counting from the end. For code 86 and 12345678901, more than
                // 8 characters puts a space 8 from the end, giving 123 45678901, then one 4 from
                // the end, giving 123 4567 8901. For code 1, 1234567890 becomes 123 456 7890.
                StringBuilder builder = new StringBuilder(s.toString().replaceAll("\\s*", ""));
                if (TextUtils.equals(countryCode, "1")) {
                    if (builder.length() > 7) {
                        builder.insert(builder.length() - 7, " ");
                    }
                    if (builder.length() > 4) {
                        builder.insert(builder.length() - 4, " ");
                    }
                } else if (TextUtils.equals(countryCode, "86")) {
                    if (builder.length() > 8) {
                        builder.insert(builder.length() - 8, " ");
                    }
                    if (builder.length() > 4) {
                        builder.insert(builder.length() - 4, " ");
                    }
                }
                // setText fires this watcher again; on that nested pass the text already matches,
                // so nothing is rewritten and recursion stops, but the listener below runs in both
                // passes. The cursor is then put at the end of the rewritten text.
                if (!TextUtils.equals(s.toString(), builder.toString())) {
                    numberEditText.setText(builder);
                    numberEditText.setSelection(numberEditText.getText().length());
                }
                if (mobileNumberListener != null) {
                    mobileNumberListener.onMobileNumberChanged(countryCode, getMobileNumber());
                }
            }
        });
        clearButton.setOnClickListener(this::onClearClick);
    }

    private void onCountryCodeClick(View view) {
        if (callingCodeListener != null) {
            callingCodeListener.onCallingCodeClick();
        }
    }

    /**
     * On gaining focus the clear button reflects whether text exists; on losing focus it always
     * hides.
     */
    private void onNumberFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            if (numberEditText.getText().toString().length() > 0) {
                clearButton.setVisibility(VISIBLE);
            } else {
                clearButton.setVisibility(GONE);
            }
        } else {
            clearButton.setVisibility(GONE);
        }
        updateBottomLine(hasFocus);
    }

    private void onClearClick(View view) {
        numberEditText.setText("");
    }

    private void showKeyboard() {
        InputMethodManager manager = (InputMethodManager) numberEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(numberEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    public String getCountryOrAreaCallingCode() {
        return countryCode;
    }

    public String getMobileNumber() {
        // Removes every whitespace character, e.g. 123 4567 8901 gives 12345678901; this is the
        // form handed to the listener.
        return numberEditText.getText().toString().replaceAll("\\s*", "");
    }

    public void focusNumberInput() {
        numberEditText.requestFocus();
    }

    /**
     * Null or empty codes are ignored. Only a changed code notifies the listener and raises the
     * keyboard 500 ms later; the listener runs before the field is assigned, so
     * getCountryOrAreaCallingCode still returns the old code during that call. The length limits
     * include the inserted spaces: 12 fits ten digits plus two spaces, 13 fits eleven digits plus
     * two spaces.
     */
    public void setCountryOrAreaCallingCode(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            if (!TextUtils.equals(this.countryCode, countryCode)) {
                if (mobileNumberListener != null) {
                    mobileNumberListener.onMobileNumberChanged(countryCode, getMobileNumber());
                }
                numberEditText.postDelayed(this::showKeyboard, 500);
            }
            this.countryCode = countryCode;
            countryCodeView.setText("+" + this.countryCode);
            if (TextUtils.equals(this.countryCode, "1")) {
                numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            } else if (TextUtils.equals(this.countryCode, "86")) {
                numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            } else {
                numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
        }
    }

    public void setMobileNumber(String mobile) {
        // Null or blank input is ignored, so this cannot clear the field; the trimmed text passes
        // through the watcher and is formatted like typed input.
        if (mobile != null && !TextUtils.isEmpty(mobile.trim())) {
            numberEditText.setText(mobile.trim());
        }
    }

    public void setOnCountryCallingCodeClickListener(OnCountryCallingCodeClickListener listener) {
        this.callingCodeListener = listener;
    }

    public void setOnMobileNumberChangeListener(OnMobileNumberChangeListener listener) {
        this.mobileNumberListener = listener;
    }

    public interface OnCountryCallingCodeClickListener {
        void onCallingCodeClick();
    }

    public interface OnMobileNumberChangeListener {
        void onMobileNumberChanged(String countryCode, String mobileNumber);
    }
}
