/*
 * A TvGridView that reports itself as in touch mode whenever neither it nor a descendant has
 * focus; while it holds focus, it returns the framework's touch-mode value.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotix.ui.tvlayout.TvGridView;

/**
 * 继承自TvGridView，未获焦时视为处于TouchMode
 */
public class RollGridView  extends TvGridView {
    public RollGridView(Context context) {
        super(context);
    }

    @Override
    public boolean isInTouchMode() {
        return !(hasFocus())||super.isInTouchMode();
    }

    public RollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
