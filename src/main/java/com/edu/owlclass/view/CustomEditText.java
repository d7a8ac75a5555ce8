/*
 * Keeps the soft keyboard shut, so text changes only through setKey, deleteLastChar, clearText or
 * setText calls. Every edit, these included, ends in afterTextChanged, which passes the whole
 * current text to the listener. A status drawable can be put at the end of the line.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.edu.owlclass.R;

/**
 * Phone number field filled from the on-screen number keyboard (no soft keyboard). A status mark
 * at its end can be shown, and every change of the text goes to the TextChangeListener.
 */
public class CustomEditText extends EditText {

    private TextChangeListener listener;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focus alone never raises the system keyboard; the caller feeds characters instead.
        setShowSoftInputOnFocus(false);
        setSingleLine();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener may not be set yet, and edits made before setTextWatcher are not
                // reported.
                if (listener != null) {
                    listener.onPhoneNumberEntered(s.toString());
                }
            }
        });
    }

    public void setTextWatcher(TextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Appends at the end of the text whatever the cursor position.
     */
    public void setKey(String key) {
        getText().append(key);
    }

    public void deleteLastChar() {
        int length = getText().length();
        // Empty text is left alone, so Delete on an empty field does nothing.
        if (length > 0) {
            getText().delete(length - 1, length);
        }
    }

    public void clearText() {
        setText("");
    }

    /**
     * Shows or hides the status mark at the end of the field.
     */
    public void setStatusVisibility(int visibility) {
        // Only VISIBLE shows the mark; INVISIBLE and GONE both remove it, and the start, top and
        // bottom drawables are cleared on every call.
        setCompoundDrawablesWithIntrinsicBounds(null, null,
                visibility == View.VISIBLE ? ContextCompat.getDrawable(getContext(), R.drawable.views_status_ok) : null, null);
    }

    public interface TextChangeListener {
        void onPhoneNumberEntered(String text);
    }
}
