/*
 * Base for the package's layout managers. It keeps the shared layout state (focused position, cell
 * size, spacing, first visible position), draws the focused child last and recycles children that
 * have left the screen. NRecyclerView calls the drawing-order and focus hooks, and subclasses
 * supply the focus position, the pending scroll offset and the host that reports drawing order.
 */
package com.lordara.ui.cupcake.widget;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class NLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Null until the manager is attached to a window.
     */
    RecyclerView recyclerView;

    int focusedPosition = 0;
    Point scrollOffset = new Point();
    int itemWidth;
    int itemHeight;
    int horizontalSpacing;
    int verticalSpacing;
    /**
     * Adapter position of child 0, kept in step by removeInvisibleViews.
     */
    int firstVisibleIndex;

    /**
     * Draws children in index order up to the focused one, the rest in reverse order, and the
     * focused one last so it is on top. Example: 5 children with the focus at index 1 draw in the
     * order 0, 4, 3, 2, 1.
     */
    final int getChildDrawingIndex(RecyclerView recyclerView, int childCount, int i) {
        View lastFocused = findViewByPosition(getFocusPosition());

        // With no attached focused view, the plain index order is used.
        if (lastFocused == null) {
            return i;
        }
        int focusIndex = recyclerView.indexOfChild(lastFocused);
        if (i < focusIndex) {
            return i;
        } else if (i < childCount - 1) {
            return focusIndex + childCount - 1 - i;
        } else {
            return focusIndex;
        }
    }

    /**
     * Keeps the list this manager lays out, which the focus handling scrolls and redraws.
     */
    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    final int getPositionOf(View view) {
        if (view == null) return RecyclerView.NO_POSITION;
        return ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
    }

    abstract Point getPendingScrollOffset();

    abstract int getFocusPosition();

    abstract void setChildOrderHost(ChildOrderHost childOrderHost);

    boolean requestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return false;
    }

    /**
     * Keeps the run from the first to the last child that holds focus or overlaps the parent,
     * including off-screen children between them, and recycles the rest. Removing from the end
     * first keeps the lower indices valid. If no child qualifies, only child 0 stays.
     */
    final void removeInvisibleViews(RecyclerView.Recycler recycler) {
        final int childCount = getChildCount();
        final int parentRight = getWidth();
        final int parentBottom = getHeight();
        int firstVisibleChildIndex = 0, lastVisibleChildIndex = 0;
        boolean lastVisibleChildUpated = false;
        // Find the first and last children that must be kept.
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            // hold views that contain focus
            if (v.hasFocus()
                    // hold all on-screen views
                    || (getDecoratedRight(v) >= 0 && getDecoratedLeft(v) <= parentRight &&
                    getDecoratedBottom(v) >= 0 && getDecoratedTop(v) <= parentBottom)) {
                if (!lastVisibleChildUpated) {
                    firstVisibleChildIndex = i;
                    lastVisibleChildUpated = true;
                }
                lastVisibleChildIndex = i;
            }
        }
        for (int i = childCount - 1; i > lastVisibleChildIndex; i--) {
            removeAndRecycleViewAt(i, recycler);
        }
        for (int i = firstVisibleChildIndex - 1; i >= 0; i--) {
            removeAndRecycleViewAt(i, recycler);
        }

        // Track the adapter position of the first remaining child.
        if (getChildCount() == 0) {
            firstVisibleIndex = 0;
        } else {
            firstVisibleIndex += firstVisibleChildIndex;
        }
    }

}
