/*
 * Base for per-field checks: a subclass supplies validate, and registering an instance as a
 * field's text watcher makes that check run on each edit.
 */
package com.taldefen.customer.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

// Watches one field and hands its text to validate after every change.
public abstract class TextValidator implements TextWatcher {
    private final TextView textView;

    public TextValidator(TextView textView) {
        this.textView = textView;
    }

    public abstract void validate(TextView textView, String text);

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the text from the view given at construction, not from the Editable passed in.
        validate(textView, textView.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
