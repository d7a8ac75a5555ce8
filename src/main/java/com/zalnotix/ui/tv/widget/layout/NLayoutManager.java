/*
 * Base for the list layout managers: holds the item size, spacing, focused position, first
 * attached position and pending scroll offset that subclasses fill in, plus helpers for the
 * hosting NRecyclerView. getDrawingOrderIndex makes the focused child draw last so it paints over
 * its neighbours. removeInvisibleViews recycles children outside the view's bounds and keeps
 * firstVisiblePosition matching the first remaining child.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.tv.view.FocusCallback;

public abstract class NLayoutManager extends RecyclerView.LayoutManager implements
        OffsetProvider {


    /**
     * itemWidth and itemHeight hold one item's decorated size; hSpacing and vSpacing are the gaps
     * between columns and between rows.
     */
    int itemWidth;
    int itemHeight;
    int hSpacing;
    int vSpacing;
    int focusedPosition = 0;
    RecyclerView recyclerView;
    Point scrollOffset = new Point();
    /**
     * Adapter position of child index 0; filling and removeInvisibleViews keep the two in step.
     */
    int firstVisiblePosition;
    /**
     * While false, children draw in their normal order.
     */
    boolean customDrawingOrder = false;

    /**
     * Example: 5 children, focused at index 1. Drawing indices 0 to 4 map to children 0, 4, 3, 2,
     * 1, so children after the focused one draw in reverse and the focused one draws last.
     */
    final int getDrawingOrderIndex(RecyclerView parent, int childCount, int drawingOrderIndex) {
        View focusedView = findViewByPosition(getFocusedPosition());
        if (null != focusedView && customDrawingOrder) {
            int focusedIndex = parent.indexOfChild(focusedView);
            if (drawingOrderIndex < focusedIndex) {
                return drawingOrderIndex;
            } else if (drawingOrderIndex < childCount - 1) {
                return focusedIndex + childCount - 1 - drawingOrderIndex;
            } else {
                return focusedIndex;
            }
        }
        return drawingOrderIndex;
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
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Gives NO_POSITION for null; otherwise the adapter position stored in the child's layout
     * params.
     */
    final int positionOf(final View child) {
        if (null == child) {
            return RecyclerView.NO_POSITION;
        }
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return lp.getViewPosition();
    }

    /**
     * A child counts as visible if its decorated bounds touch the view or it holds focus. Only
     * children before the first visible one and after the last are recycled; hidden ones between
     * them stay.
     */
    final void removeInvisibleViews(final RecyclerView.Recycler recycler) {
        final int childCount = getChildCount();
        final int width = getWidth();
        final int height = getHeight();
        boolean contentVisible = false;
        int firstVisibleIndex = 0;
        int lastVisibleIndex = 0;
        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            boolean visible = child.hasFocus() ||
                    getDecoratedRight(child) >= 0 &&
                            getDecoratedLeft(child) <= width &&
                            getDecoratedBottom(child) >= 0 &&
                            getDecoratedTop(child) <= height;
            if (visible) {
                if (!contentVisible) {
                    firstVisibleIndex = i;
                    contentVisible = true;
                }
                lastVisibleIndex = i;
            }
        }
        // The tail goes first so that the indices of the leading children do not shift before they
        // are removed.
        for (int i = childCount - 1; i > lastVisibleIndex; --i) {
            removeAndRecycleViewAt(i, recycler);
        }
        for (int i = firstVisibleIndex - 1; i >= 0; --i) {
            removeAndRecycleViewAt(i, recycler);
        }
        if (getChildCount() == 0) {
            firstVisiblePosition = 0;
        } else {
            // Shifts by the count removed from the front: removing 2 children moves the first
            // position up by 2.
            firstVisiblePosition += firstVisibleIndex;
        }
    }

    public void drawDecorations(Canvas canvas) {

    }

    abstract void attachHost(FocusCallback host);

    /**
     * By default this declines to place focus.
     */
    boolean requestFocusAt(int direction, Rect previouslyFocusedRect) {
        return false;
    }

    abstract int getFocusedPosition();
}
