/*
 * Fluent span builder: selectText marks the first occurrence of a substring, and setRelativeSize
 * or setTextColor then style that range, so selectText has to be called first. Without a
 * selection, or when the substring is absent, the setters add nothing.
 */
package com.edu.owlclass.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class StyledString extends SpannableString {

    private String text;
    private int spanStart = -1;
    private int spanEnd = -1;

    public StyledString(String text) {
        super(text);
        this.text = text;
    }

    public StyledString selectText(String string) {
        spanStart = text.indexOf(string);
        // If the substring is missing, indexOf gives -1; for "abc" and "x", spanEnd becomes 0, but
        // spanStart stays negative, so the setters skip it.
        spanEnd = spanStart + string.length();

        return this;
    }


    /**
     * Despite the name, this applies an AbsoluteSizeSpan, so size is taken in pixels;
     * EXCLUSIVE_INCLUSIVE makes text inserted at the range's end take the style.
     */
    public StyledString setRelativeSize(int size) {
        if (spanStart >= 0 && spanEnd >= 0) {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
            this.setSpan(sizeSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return this;
    }


    public StyledString setTextColor(int color) {
        if (spanStart >= 0 && spanEnd >= 0) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            this.setSpan(colorSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return this;
    }
}
