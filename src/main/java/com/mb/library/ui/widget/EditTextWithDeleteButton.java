/*
 * Builds a compound input: it inflates a layout holding an EditText and an ImageButton, adds it as
 * a child, then connects a text watcher, a focus listener and the clear click. The watcher passes
 * each callback to the optional TextChangeListener before updating the button. Clearing empties
 * the field, which fires the watcher, and then calls the optional delete listener.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import uk.co.com.belvonor.android.R;

/**
 * Wraps an EditText and a clear button from belvonor_edit_layout. The button shows only while the
 * text is non-empty. On a focus change it shows only if the field is also focused.
 */
public class EditTextWithDeleteButton extends LinearLayout {
    protected EditText editText;
    protected ImageButton clearButton;
    /**
     * Read only in onFocusChanged; when true, the field's gravity follows focus.
     */
    protected boolean centerText=false;
    protected TextChangeListener textChangeListener=null;
    protected View.OnClickListener onDeleteClickListener;

    public EditTextWithDeleteButton(Context context) {
        this(context, null);
    }

    public EditTextWithDeleteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextWithDeleteButton(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initView(context, attrs);
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        // Unfocused text is centred both ways; while focused only vertical centring remains, so
        // the text sits at the start side during editing.
        if (centerText) {
            if (hasFocus) {
                editText.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                editText.setGravity(Gravity.CENTER);
            }
        }

        if (hasFocus && editText.getText().toString().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else
            clearButton.setVisibility(View.GONE);
    }

    private void onClearClicked(View view) {
        // setText("") runs afterTextChanged first, which hides the button and notifies
        // textChangeListener, before the delete listener is called.
        editText.setText("");
        if (onDeleteClickListener != null) onDeleteClickListener.onClick(view);
    }

    public void setOnDeleteClickListener(View.OnClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    protected void initView(Context context, AttributeSet attrs) {
        // With a null root the layout's own root params are dropped, so params filling the width
        // and wrapping the height are given to addView.
        View view = LayoutInflater.from(context).inflate(R.layout.belvonor_edit_layout, null);

        editText = (EditText) view.findViewById(R.id.edit);
        clearButton = (ImageButton) view.findViewById(R.id.clear_btn);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(view, layoutParams);

        editText.addTextChangedListener(createTextWatcher());

        editText.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
        clearButton.setOnClickListener(v -> onClearClicked(v));
    }

    /**
     * Each call returns a new watcher tied to this view's listener and button; initView registers
     * one, and a second one added would relay each change twice.
     */
    public TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) textChangeListener.afterTextChanged(s);

                // Unlike the focus path, this ignores focus, so text set while the field is
                // unfocused still shows the button.
                if (editText.getText().toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else
                    clearButton.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textChangeListener != null) {
                    textChangeListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s, start, before, count);
                }
            }
        };
    }

    public ImageButton getClearTextButton() {
        return clearButton;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setClearButtonBackground(Drawable drawable) {
        if (clearButton != null) {
            clearButton.setBackground(drawable);
        }
    }

    public void setClearButtonBackgroundResource(@DrawableRes int resid) {
        if (clearButton != null) {
            clearButton.setBackgroundResource(resid);
        }
    }

    /**
     * Adds no methods to TextWatcher, so it receives all three callbacks relayed by the watcher.
     */
    public interface TextChangeListener extends TextWatcher {
    }
}
