/*
 * A LinearLayoutManager whose scroll-into-view step keeps the requested rectangle inside the
 * padded area, inset by settable horizontal and vertical margins. It measures the overflow on each
 * side, gives the start side and the top precedence, and scrolls the parent by the result at once
 * or smoothly.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class VariableLinearLayoutManager extends LinearLayoutManager {
    private int verticalMargin;
    private int horizontalMargin;

    public VariableLinearLayoutManager(Context context) {
        super(context);
    }

    public VariableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public VariableLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
    }


    /**
     * Example, left to right: parentLeft 20, parentRight 1000 and a rectangle from 900 to 1100
     * stick out 100 on the right, the gap at left is 880, so dx is 100. A rectangle from 50 to
     * 1200 gives min(30, 200), so dx is 30, only aligning its left edge.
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
        // Favor the "start" layout direction over the end when bringing one side or the other
        // into view. This
        // makes sure that when growing horizontally, the side that stays in place (top for
        // horizontal orientation) has precedence.
        int dx;
        int dy;
        // In right-to-left layout the roles swap: right overflow wins, else the larger of left
        // overflow and the right gap, which is negative when the rectangle fits.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            dx = offScreenRight != 0 ? offScreenRight : Math.max(offScreenLeft,
                    childRight - parentRight);
        } else {
            dx = offScreenLeft != 0 ? offScreenLeft : Math.min(childLeft - parentLeft,
                    offScreenRight);
        }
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
