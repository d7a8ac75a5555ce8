/*
 * Non-instantiable holder of LayoutParams that place a child of a FrameLayout-based layout at (x,
 * y) by pinning it top-left and using the margins as the offset.
 */
package com.zalnotix.ui.tvlayout;

import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Tv 绝对布局（{@link TvAbsoluteLayout} 是一个 FrameLayout）的布局参数：
 * 子 View 放在 (x, y)，即左上角对齐并以外边距定位。
 */
public final class AbsoluteLayout {

    private AbsoluteLayout() {
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(int width, int height, int x, int y) {
            // LEFT and TOP gravity makes the margins measure from the top-left corner rather than
            // from another anchor.
            super(width, height, Gravity.LEFT | Gravity.TOP);
            leftMargin = x;
            topMargin = y;
        }
    }
}
