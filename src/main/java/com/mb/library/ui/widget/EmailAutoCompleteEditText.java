/*
 * Rebuilds the dropdown's adapter from a fixed domain list on every text change, so the
 * suggestions match the text being typed. suggestions does the matching: it keeps the part before
 * the first "@" and turns each domain that starts with the text after it, but is not equal to it,
 * into one full address.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An e-mail field that, once "@" is typed, offers the common mail domains that match what follows
 * it.
 */
public class EmailAutoCompleteEditText extends AppCompatAutoCompleteTextView {

    /**
     * Suggestions appear in this order.
     */
    private static final String[] DOMAINS = {
            "gmail.com", "yahoo.com", "hotmail.com", "outlook.com", "icloud.com",
            "aol.com", "qq.com", "163.com", "126.com", "sina.com"
    };

    public EmailAutoCompleteEditText(Context context) {
        this(context, null);
    }

    public EmailAutoCompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public EmailAutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A threshold of 1 lets the list open after one character, though suggestions need a name
        // and an "@" first.
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Set here, before the field's own watcher filters in afterTextChanged, so the new
                // text is filtered against its own suggestions.
                setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions(s.toString())));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    static List<String> suggestions(String text) {
        List<String> result = new ArrayList<>();
        int at = text.indexOf('@');
        // No "@", or "@" as the first character as in "@gm", gives no suggestions.
        if (at <= 0) {
            return result;
        }
        String name = text.substring(0, at);
        // The text after the first "@". Any later "@" stays in it and matches no domain.
        String typed = text.substring(at + 1);
        for (String domain : DOMAINS) {
            if (domain.startsWith(typed) && !domain.equals(typed)) {
                result.add(name + "@" + domain);
            }
        }
        return result;
    }
}
