/*
 * A TvFrameLayout with only pass-through constructors and no behaviour of its own, so any
 * background handling comes from subclasses or callers.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.zalnotix.ui.tvlayout.TvFrameLayout;

/**
 * 由子类自己设置背景颜色的 TvFrameLayout。
 */
public class CustomBgFrameLayout extends TvFrameLayout {

    public CustomBgFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CustomBgFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
