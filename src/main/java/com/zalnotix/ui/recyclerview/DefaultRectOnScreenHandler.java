/*
 * Computes, for each axis, the smallest scroll that brings a child's rect fully inside the
 * RecyclerView's padded area and writes the x and y amounts into offsets. The delta helper holds
 * the rule and is also used by RangeRectOnScreenHandler.
 */
package com.zalnotix.ui.recyclerview;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RectOnScreenHandler;
import android.view.View;

/**
 * 默认的处理：滚动最小的距离，使子 View 的区域完整地显示在列表的内边距之内；
 * 区域比列表大时，对齐到左（上）边。
 */
public class DefaultRectOnScreenHandler extends RectOnScreenHandler {

    @Override
    public void calculate(@NonNull @Size(2) int[] offsets, RecyclerView parent, View child, Rect rect, boolean focusedChild) {
        final int parentLeft = parent.getPaddingLeft();
        final int parentTop = parent.getPaddingTop();
        final int parentRight = parent.getWidth() - parent.getPaddingRight();
        final int parentBottom = parent.getHeight() - parent.getPaddingBottom();
        // The rect is in the child's coordinates, so it is moved into the parent's by adding the
        // child's position and removing the child's own scroll.
        final int childLeft = child.getLeft() + rect.left - child.getScrollX();
        final int childTop = child.getTop() + rect.top - child.getScrollY();
        final int childRight = childLeft + rect.width();
        final int childBottom = childTop + rect.height();

        offsets[0] = delta(childLeft, childRight, parentLeft, parentRight);
        offsets[1] = delta(childTop, childBottom, parentTop, parentBottom);
    }

    static int delta(int childStart, int childEnd, int parentStart, int parentEnd) {
        final int offScreenBefore = Math.min(0, childStart - parentStart);
        final int offScreenAfter = Math.max(0, childEnd - parentEnd);
        // Overhang at the start wins and scrolls back by the negative gap; otherwise scroll
        // forward by the end overhang but never past aligning the start. Example: parent 0..100
        // and child 20..150 give min(20, 50) = 20; child -10..50 gives -10.
        return offScreenBefore != 0 ? offScreenBefore : Math.min(childStart - parentStart, offScreenAfter);
    }
}
