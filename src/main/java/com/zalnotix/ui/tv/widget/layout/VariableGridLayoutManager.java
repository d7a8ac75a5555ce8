/*
 * A GridLayoutManager whose scroll-into-view step keeps the requested rectangle inside the padded
 * area, shrunk further by vertical and horizontal margins. It measures how far the rectangle
 * sticks out on each side, prefers the start side across and the top down, then scrolls the parent
 * by that amount at once or smoothly.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VariableGridLayoutManager extends GridLayoutManager {
    private int verticalMargin;
    private int horizontalMargin;

    public VariableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public VariableGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
    }

    /**
     * Returns true only when a scroll was issued. Example: paddingTop 10, verticalMargin 40 and
     * height 720 give bounds 50 to 670; a child rectangle from 600 to 720 sticks out 50 below, so
     * dy is 50.
     */
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        int parentLeft = getPaddingLeft() + horizontalMargin;
        int parentTop = getPaddingTop() + verticalMargin;
        int parentRight = getWidth() - getPaddingRight() - horizontalMargin;
        int parentBottom = getHeight() - getPaddingBottom() - verticalMargin;
        int childLeft = child.getLeft() + rect.left - child.getScrollX();
        int childTop = child.getTop() + rect.top - child.getScrollY();
        int childRight = childLeft + rect.width();
        int childBottom = childTop + rect.height();
        int offScreenLeft = Math.min(0, childLeft - parentLeft);
        int offScreenTop = Math.min(0, childTop - parentTop);
        int offScreenRight = Math.max(0, childRight - parentRight);
        int offScreenBottom = Math.max(0, childBottom - parentBottom);
        // Favor the "start" layout direction over the end when bringing
        // one side or the other
        // into view. This
        // makes sure that when growing horizontally, the side that
        // stays in place (top for
        // horizontal orientation) has precedence.
        int dx;
        int dy;
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            dx = offScreenRight != 0 ? offScreenRight : Math.max(offScreenLeft,
                    childRight - parentRight);
        } else {
            dx = offScreenLeft != 0 ? offScreenLeft : Math.min(childLeft - parentLeft,
                    offScreenRight);
        }
        // Top overflow wins; otherwise the smaller of the gap above and the bottom overflow is
        // used, so a rectangle taller than the area is scrolled only until its top reaches
        // parentTop.
        dy = offScreenTop;
        if (dy == 0) {
            dy = Math.min(childTop - parentTop, offScreenBottom);
        }
        if (dx != 0 || dy != 0) {
            if (immediate) {
                parent.scrollBy(dx, dy);
            } else {
                parent.smoothScrollBy(dx, dy);
            }
            return true;
        }
        return false;
    }
}
