package com.edu.owlclass.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

public class SpanUtils {
    /**
     * 字体大小
     * @param string SpannableString
     * @param size 字体大小
     * @param start 开头 字符串的开头
     * @param end 结尾 字符串的结尾
     * @return SpannableString
     */
    public static SpannableString applyTextSize(SpannableString string, int size, int start, int end){
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
        // This changes the given object in place and returns it. end is exclusive, and
        // out-of-range indices make setSpan throw.
        string.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return string;
    }
}
