/*
 * Lays out adapter items as one vertical column of full-width rows, each placed directly below the
 * previous one at its measured height. firstPosition, the adapter position of child 0, is the
 * shared state. onLayoutChildren fills downward from it. scrollVerticallyBy and
 * onFocusSearchFailed attach neighbours at either end and move it back when prepending.
 * removeInvisibleViews trims children at both ends and advances it by the number dropped from the
 * front.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordara.base.debug.logger.Logger;

public class VLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Pixels for 80 dp, rounded half up: density 2.0 gives 160.5, cast to 160. It is read only as
     * a greater-than-zero guard in the focus search loops.
     */
    private final int itemHeight;
    /**
     * Child i shows adapter position firstPosition + i, which is how each method picks the next
     * position to attach.
     */
    private int firstPosition;

    public VLayoutManager(Context context) {
        itemHeight = (int) (context.getResources().getDisplayMetrics().density * 80 + 0.5f);
    }


    /**
     * Keeps the run of children from the first to the last one that holds focus or overlaps the
     * rectangle from 0,0 to width,height; hidden children inside the run stay. Example: six
     * children with indices 2 to 4 qualifying removes 5, then 1 and 0, and firstPosition grows by
     * 2. If none qualify, both indices stay 0, so every child but child 0 is recycled.
     */
    public void removeInvisibleViews(RecyclerView.Recycler recycler) {
        int childCount = getChildCount();
        int left = getWidth();
        int top = getHeight();
        int firstVisiblePosition = 0;
        boolean first = true;
        int lastVisiblePosition = 0;
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (!v.hasFocus()) {
                if (getDecoratedRight(v) < 0 || getDecoratedLeft(v) > left ||
                        getDecoratedBottom(v) < 0 || getDecoratedTop(v) > top) {
                    continue;
                }
            }
            if (first) {
                firstVisiblePosition = i;
                first = false;
            }
            lastVisiblePosition = i;
        }
        // The tail goes first so indices below lastVisiblePosition still name the same children;
        // the head loop counts down for the same reason.
        for (int i = childCount - 1; i > lastVisiblePosition; i--) {
            removeAndRecycleViewAt(i, recycler);
        }
        for (int i = firstVisiblePosition - 1; i >= 0; i--) {
            removeAndRecycleViewAt(i, recycler);
        }
        if (getChildCount() == 0) {
            firstPosition = 0;
        } else {
            firstPosition += firstVisiblePosition;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView
                .LayoutParams.WRAP_CONTENT);
    }

    /**
     * Attaches rows one at a time just past the current first or last child until a focusable one
     * appears, and returns it. Left and right, an empty layout or reaching an adapter end return
     * null; non-focusable rows added on the way stay attached.
     */
    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Logger.debug(this, "onFocusSearchFailed ... ");
        if (getChildCount() == 0) {
            return null;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        if (focusDirection == View.FOCUS_UP || focusDirection == View.FOCUS_BACKWARD) {
            while (firstPosition > 0 && itemHeight > 0) {
                firstPosition--;
                View itemView = recycler.getViewForPosition(firstPosition);
                // Read before addView, since afterwards index 0 is the new view.
                int oldFirstChildTop = getDecoratedTop(getChildAt(0));
                addView(itemView, 0);
                measureChildWithMargins(itemView, 0, 0);
                layoutDecorated(itemView, left, oldFirstChildTop - getDecoratedMeasuredHeight(itemView), right, oldFirstChildTop);
                if (itemView.isFocusable()) {
                    return itemView;
                }
            }

        }
        if (focusDirection == View.FOCUS_DOWN || focusDirection == View.FOCUS_FORWARD) {
            while (firstPosition + getChildCount() < state.getItemCount() && itemHeight > 0) {
                View itemView = recycler.getViewForPosition(firstPosition + getChildCount());
                int oldLastChildBottom = getDecoratedBottom(getChildAt(getChildCount() - 1));
                addView(itemView);
                measureChildWithMargins(itemView, 0, 0);
                layoutDecorated(itemView, left, oldLastChildBottom, right, oldLastChildBottom + getDecoratedMeasuredHeight(itemView));
                if (itemView.isFocusable()) {
                    return itemView;
                }
            }
        }
        return null;
    }

    /**
     * Relays out from firstPosition at the current top of child 0, so a relayout keeps the scroll
     * offset. Filling stops at the bottom padding edge or at the adapter end. If firstPosition is
     * not below itemCount, layout restarts from position 0 at the top padding edge.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // item 全部消融后的view为空，防空处理
        int bottomBound = getHeight() - getPaddingBottom();
        // The first child's top is read before scrapping, because detachAndScrapAttachedViews
        // leaves no children to read.
        View child = null;
        if (getChildCount() > 0) {
            child = getChildAt(0);
        }
        int paddingTop = getPaddingTop();
        int currentTop = child != null ? child.getTop() : paddingTop;
        detachAndScrapAttachedViews(recycler);

        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int itemCount = state.getItemCount();
        if (firstPosition >= itemCount) {
            firstPosition = 0;
            currentTop = paddingTop;
        }
        for (int i = 0; i + firstPosition < itemCount && currentTop < bottomBound; i++) {
            View itemView = recycler.getViewForPosition(i + firstPosition);
            addView(itemView, i);
            measureChildWithMargins(itemView, 0, 0);
            int bottom = currentTop + getDecoratedMeasuredHeight(itemView);
            layoutDecorated(itemView, left, currentTop, right, bottom);
            currentTop = bottom;
        }
    }


    /**
     * Returns the distance actually moved, smaller in size than dy when the first child reaches 0
     * or the last child reaches the bottom edge. Each pass moves as far as the attached rows
     * allow, then attaches one more row on that side and repeats.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int leftBound = getPaddingLeft();
        int rightBound = getWidth() - getPaddingRight();

        int delta = 0;
        if (dy < 0) {
            while (delta > dy) {
                View first = getChildAt(0);
                // Example: dy -100 with the top at -30 moves 30, then an 80-pixel row is attached
                // above at -80, and the next pass moves the remaining 70 and returns -100.
                int maxScrollDown = -getDecoratedTop(first);
                maxScrollDown = Math.max(maxScrollDown, 0);
                int offset = Math.min(delta - dy, maxScrollDown);
                delta -= offset;
                offsetChildrenVertical(offset);
                if (firstPosition > 0 && delta > dy) {
                    //addItem on top
                    firstPosition--;
                    View itemView = recycler.getViewForPosition(firstPosition);
                    addView(itemView, 0);
                    measureChildWithMargins(itemView, 0, 0);
                    int oldFirstChildTop = getDecoratedTop(first);
                    layoutDecorated(itemView, leftBound, oldFirstChildTop - getDecoratedMeasuredHeight
                            (itemView), rightBound, oldFirstChildTop);
                } else {
                    break;
                }
            }
        } else if (dy > 0) {
            int bottomBound = getHeight();
            while (delta < dy) {
                View lastChild = getChildAt(getChildCount() - 1);
                // Measured against the full height with padding not subtracted; offset is
                // negative, so children move up while delta grows toward dy.
                int maxScrollUp = getDecoratedBottom(lastChild) - bottomBound;
                maxScrollUp = Math.max(maxScrollUp, 0);
                int offset = -Math.min(dy - delta, maxScrollUp);
                delta -= offset;
                offsetChildrenVertical(offset);
                if (delta < dy && state.getItemCount() > firstPosition + getChildCount()) {
                    //addItem on bottom
                    View itemView = recycler.getViewForPosition(firstPosition + getChildCount());
                    int oldLastChildBottom = getDecoratedBottom(getChildAt(getChildCount() - 1));
                    addView(itemView);
                    measureChildWithMargins(itemView, 0, 0);
                    layoutDecorated(itemView, leftBound, oldLastChildBottom, rightBound,
                            oldLastChildBottom + getDecoratedMeasuredHeight(itemView));
                } else {
                    break;
                }
            }
        }
        removeInvisibleViews(recycler);
        return delta;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
