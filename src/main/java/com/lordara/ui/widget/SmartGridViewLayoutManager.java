/*
 * Extends GridLayoutManager to remember the last focused adapter position and request focus on
 * that item again after every layout pass. When focus moves to a different item, it scrolls so
 * that the row beyond the item in the direction of travel comes into view; the first row scrolls
 * to the top and the last row to the end. Each focus change is reported to an optional listener,
 * along with whether the item is in the last row.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SmartGridViewLayoutManager extends GridLayoutManager{
    /**
     * The adapter position that last had focus; onLayoutChildren restores focus to it and
     * onRequestChildFocus compares against it.
     */
    private int focusedPosition = 0;


    public SmartGridViewLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SmartGridViewLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // After a layout such as a data change, focus goes back to the remembered item if it is
        // laid out; if findViewByPosition returns null, nothing happens.
        View view = findViewByPosition(focusedPosition);
        if (view != null) {
            view.requestFocus();
        }
    }


    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        int position = getPosition(child);
        int total = getItemCount();
        int span = getSpanCount();

        int first = findFirstCompletelyVisibleItemPosition();
        int last = findLastCompletelyVisibleItemPosition();
        // An item that is only partly visible is first scrolled fully into view.
        if (position < first || position > last) {
            scrollToPosition(position);
        }
        // Row counts are 1-based. For example, 10 items with span 4 give 3 rows.
        int endRows = (int) Math.ceil(total / (double) span);
        // For example, with span 4: position 0 gives 0 + 1 = 1, position 3 gives 1 + 0 = 1,
        // position 4 gives 1 + 1 = 2, and position 5 gives 2 + 0 = 2.
        int currentRow = (int) Math.ceil(position / (double) span) + (position % span == 0 ? 1 : 0);
        if (focusedPosition != position) {
            if (currentRow == 1) {
                scrollToPosition(0);
            } else if (endRows == currentRow) {
                scrollToPosition(total);
            } else {
                // Moving forward scrolls to one row ahead, capped at total; moving back scrolls to
                // one row behind, floored at 0.
                if (position > focusedPosition) {
                    int target = position + span;
                    if (target > total)
                        target = total;
                    scrollToPosition(target);
                } else {
                    int target = position - span;
                    if (target < 0)
                        target = 0;
                    scrollToPosition(target);
                }
            }
        }

        if (focusListener != null) {
            focusListener.onPositionFocused(position, total, endRows == currentRow);
        }
        focusedPosition = position;

        return super.onRequestChildFocus(parent, state, child, focused);
    }

    private FocusPositionListener focusListener;

    /**
     * The end flag is true when the focused item is in the last row.
     */
    public static interface FocusPositionListener{
        void onPositionFocused(int position, int total, boolean end);
    }
}
