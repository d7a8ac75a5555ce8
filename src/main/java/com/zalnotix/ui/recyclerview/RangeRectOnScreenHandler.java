/*
 * Scrolls only along the layout's scroll axis so the child's rect stays within a fixed pixel range
 * measured from the list's top or left edge, using DefaultRectOnScreenHandler's minimal-scroll
 * rule.
 */
package com.zalnotix.ui.recyclerview;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RectOnScreenHandler;
import android.view.View;

/**
 * 让子 View 的区域保持在列表滚动方向上的 [rangeStart, rangeEnd] 之间（相对列表的左/上边，像素），
 * 超出时滚动最小的距离把它移回范围内。
 */
public class RangeRectOnScreenHandler extends RectOnScreenHandler {

    private final int rangeStart;
    private final int rangeEnd;

    public RangeRectOnScreenHandler(int rangeStart, int rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    public void calculate(@NonNull @Size(2) int[] offsets, RecyclerView parent, View child, Rect rect, boolean focusedChild) {
        RecyclerView.LayoutManager layout = parent.getLayoutManager();
        // A missing layout manager or one that does not scroll vertically falls to the x axis; the
        // offset for the other axis is left as the caller passed it.
        if (layout != null && layout.canScrollVertically()) {
            int childTop = child.getTop() + rect.top - child.getScrollY();
            // Example: range 100..500 and child 40..200 give -60, moving the child back to start
            // at 100.
            offsets[1] = DefaultRectOnScreenHandler.delta(childTop, childTop + rect.height(), rangeStart, rangeEnd);
        } else {
            int childLeft = child.getLeft() + rect.left - child.getScrollX();
            offsets[0] = DefaultRectOnScreenHandler.delta(childLeft, childLeft + rect.width(), rangeStart, rangeEnd);
        }
    }
}
