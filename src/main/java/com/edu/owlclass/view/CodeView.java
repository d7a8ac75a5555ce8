/*
 * A single-line TextView with centred text, used as one cell of a code entry; it takes the
 * views_code_box drawable only when the layout gives no background.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.edu.owlclass.R;

/**
 * One box of the SMS code entry, showing a single digit.
 */
public class CodeView extends TextView {

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine();
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.views_code_box);
        }
    }
}
