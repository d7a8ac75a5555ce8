/*
 * A Button that, in each constructor, turns off extra font padding and applies the typeface
 * created from the family name MosDefault-Light whenever Typeface.create returns one.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class MosButton extends Button{
    public MosButton(Context context) {
        super(context);
        applyFont();
    }


    private void applyFont(){
        // Without font padding, the text box fits the glyphs instead of the font's full ascent and
        // descent.
        setIncludeFontPadding(false);
        // the font used is MosDefault
        Typeface boldTypeface = Typeface.create("MosDefault-Light", Typeface.NORMAL);
        if(null != boldTypeface) {
            setTypeface(boldTypeface);
        }
    }

    public MosButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFont();
    }

    public MosButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyFont();
    }
}
