/*
 * Sets up a TextView as a focusable, clickable, centred key with the default key background and
 * colour state list, keeping a background or text colour that came from XML.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.edu.owlclass.R;

/**
 * Focusable text key of the on-screen keyboards and grade buttons. It shows its focused state
 * through the views_key_bg selector and views_key_text colours until a caller sets its own.
 */
public class TextKeyView extends TextView {

    public TextKeyView(Context context) {
        this(context, null);
    }

    public TextKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setClickable(true);
        setGravity(Gravity.CENTER);
        // A background given through XML is kept; only a missing one is replaced.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.views_key_bg);
        }
        // Only keys created in code get the default text colours; inflated keys keep their XML
        // text colour.
        if (attrs == null) {
            setTextColorStateList(R.color.views_key_text);
        }
    }

    /**
     * @param colorRes a colour state list resource, so focused and normal keys get their own text
     *                 colour
     */
    public void setTextColorStateList(int colorRes) {
        setTextColor(ContextCompat.getColorStateList(getContext(), colorRes));
    }

    public String getTextContent() {
        return getText().toString();
    }
}
