/*
 * Keeps a contiguous run of attached children covering the viewport. Items are added at either end
 * as layout, scrolling or a failed focus search needs them, and items that leave the view are
 * recycled. onRequestChildFocus records the focus position, which handleRequestFocus and
 * resolveChildDrawingOrder then reuse. attachTo must be called for the redraw that follows focus
 * changes. Child indices stay in adapter order, and every fill loop relies on that.
 */
package com.lordara.ui.widget.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

/**
 * A single row (HORIZONTAL) or column (VERTICAL) for {@link FocusRecyclerView}: items are laid out
 * from the start edge, and the focused item is scrolled to the middle, no further than the ends of
 * the list allow. The last such distance is what getPendingScrollX/Y report.
 */
public class LinearLayoutManager extends FocusRecyclerView.FocusLayoutManager {

    /**
     * Any value other than HORIZONTAL, not only VERTICAL, lays out a column.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    /**
     * When false, canScroll* report false and focus changes request no scroll.
     */
    private boolean scrollEnabled = true;
    /**
     * Adapter position of the focused item, kept across recycling; lookups by it return null while
     * that item is not attached.
     */
    private int focusPosition;
    /**
     * The distance last requested by onRequestChildFocus, reset on each focus change and not
     * cleared when the scroll ends.
     */
    private int pendingScroll;
    private FocusRecyclerView recyclerView;
    private FocusStateListener stateListener;

    /**
     * Items always run from the start edge: the only caller passes reverseLayout false.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    private boolean isHorizontal() {
        return orientation == HORIZONTAL;
    }

    /**
     * Decorated bounds are used, so decoration spacing counts as part of each item.
     */
    private int start(View view) {
        return isHorizontal() ? getDecoratedLeft(view) : getDecoratedTop(view);
    }

    private int end(View view) {
        return isHorizontal() ? getDecoratedRight(view) : getDecoratedBottom(view);
    }

    private int startEdge() {
        return isHorizontal() ? getPaddingLeft() : getPaddingTop();
    }

    private int endEdge() {
        // A coordinate, not a length: a 1000 px wide list with 20 px right padding gives 980.
        return isHorizontal() ? getWidth() - getPaddingRight() : getHeight() - getPaddingBottom();
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return isHorizontal() && scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return !isHorizontal() && scrollEnabled;
    }

    /**
     * Adds the item at position so that it begins (atEnd) or ends (!atEnd) at edge.
     */
    private View addItem(RecyclerView.Recycler recycler, int position, int edge, boolean atEnd) {
        View view = recycler.getViewForPosition(position);
        // Inserting at index 0 or appending keeps child order equal to adapter order.
        if (atEnd) {
            addView(view);
        } else {
            addView(view, 0);
        }
        measureChildWithMargins(view, 0, 0);
        int width = getDecoratedMeasuredWidth(view);
        int height = getDecoratedMeasuredHeight(view);
        if (isHorizontal()) {
            // The cross axis always starts at the top or left padding. For example, a 200 px wide
            // item added before edge 100 spans -100 to 100.
            int left = atEnd ? edge : edge - width;
            layoutDecorated(view, left, getPaddingTop(), left + width, getPaddingTop() + height);
        } else {
            int top = atEnd ? edge : edge - height;
            layoutDecorated(view, getPaddingLeft(), top, getPaddingLeft() + width, top + height);
        }
        return view;
    }

    private void fillEnd(RecyclerView.Recycler recycler, RecyclerView.State state) {
        View last = getChildAt(getChildCount() - 1);
        // Stops once the last item reaches the end edge or the adapter runs out; the last item
        // added may extend beyond the edge.
        while (end(last) < endEdge() && getPosition(last) + 1 < state.getItemCount()) {
            last = addItem(recycler, getPosition(last) + 1, end(last), true);
        }
    }

    private void fillStart(RecyclerView.Recycler recycler) {
        View first = getChildAt(0);
        // Runs after fillEnd, so a gap left before the anchor, such as an anchor sitting at 50 px,
        // is filled with earlier items.
        while (start(first) > startEdge() && getPosition(first) > 0) {
            first = addItem(recycler, getPosition(first) - 1, start(first), false);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter detaches everything and does not notify the state listener.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // The first attached item stays where it is, so a new layout does not undo the scrolling.
        int anchorPosition = 0;
        int anchorStart = startEdge();
        if (getChildCount() > 0) {
            View first = getChildAt(0);
            anchorPosition = getPosition(first);
            anchorStart = start(first);
        }
        // When the item count has dropped to or below the anchor position, layout restarts at item
        // 0 on the start edge, and the scroll offset is lost.
        if (anchorPosition >= state.getItemCount()) {
            anchorPosition = 0;
            anchorStart = startEdge();
        }
        // Detached views go to scrap, and getViewForPosition can return them for the same
        // positions.
        detachAndScrapAttachedViews(recycler);
        addItem(recycler, anchorPosition, anchorStart, true);
        fillEnd(recycler, state);
        fillStart(recycler);

        // Pre-layout passes are skipped, so only the real pass reports completion.
        if (!state.isPreLayout() && stateListener != null) {
            stateListener.onLayoutFinished();
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return isHorizontal() ? scrollBy(dx, recycler, state) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return isHorizontal() ? 0 : scrollBy(dy, recycler, state);
    }

    /**
     * Brings in the items that the move uncovers, moves by as much of delta as the list has, and
     * returns that amount.
     */
    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        int consumed;
        if (delta > 0) {
            View last = getChildAt(getChildCount() - 1);
            // available is how far the last item extends past the end edge; a negative value means
            // a gap.
            int available = end(last) - endEdge();
            while (available < delta && getPosition(last) + 1 < state.getItemCount()) {
                last = addItem(recycler, getPosition(last) + 1, end(last), true);
                available = end(last) - endEdge();
            }
            // Example: with delta 120 and the list's last item ending 80 px past the edge, 80 is
            // consumed. A gap gives 0, never a backward move.
            consumed = Math.min(delta, Math.max(available, 0));
        } else {
            View first = getChildAt(0);
            int available = startEdge() - start(first);
            while (available < -delta && getPosition(first) > 0) {
                first = addItem(recycler, getPosition(first) - 1, start(first), false);
                available = startEdge() - start(first);
            }
            // Mirrors the forward case with the signs flipped, so consumed is 0 or negative here.
            consumed = -Math.min(-delta, Math.max(available, 0));
        }
        if (isHorizontal()) {
            // Children move opposite to the scroll: consuming 80 shifts every child 80 px toward
            // the start.
            offsetChildrenHorizontal(-consumed);
        } else {
            offsetChildrenVertical(-consumed);
        }
        recycleOffscreenViews(recycler);
        return consumed;
    }

    /**
     * Recycles the items wholly outside the view from both ends, stopping at the focused one.
     */
    private void recycleOffscreenViews(RecyclerView.Recycler recycler) {
        int limit = isHorizontal() ? getWidth() : getHeight();
        // At least one child is always kept, so later fills and scrolls still have an anchor.
        while (getChildCount() > 1) {
            View last = getChildAt(getChildCount() - 1);
            // A child holding focus is never recycled, and the loop breaks there, so nothing
            // beyond it on that side is recycled either.
            if (last.hasFocus() || start(last) <= limit) {
                break;
            }
            removeAndRecycleView(last, recycler);
        }
        while (getChildCount() > 1) {
            View first = getChildAt(0);
            if (first.hasFocus() || end(first) >= 0) {
                break;
            }
            removeAndRecycleView(first, recycler);
        }
    }

    /**
     * Focus moving past the last (first) attached item: the next (previous) item is laid out just
     * beyond it, to take the focus and be scrolled in.
     */
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler,
                                    RecyclerView.State state) {
        if (getChildCount() == 0) {
            return null;
        }
        // A direction across the list's axis is neither forward nor backward and gets null.
        boolean forward = isHorizontal() ? direction == View.FOCUS_RIGHT : direction == View.FOCUS_DOWN;
        boolean backward = isHorizontal() ? direction == View.FOCUS_LEFT : direction == View.FOCUS_UP;
        if (forward) {
            View last = getChildAt(getChildCount() - 1);
            if (getPosition(last) + 1 < state.getItemCount()) {
                // At either end of the adapter nothing is added and null is returned.
                return addItem(recycler, getPosition(last) + 1, end(last), true);
            }
        } else if (backward) {
            View first = getChildAt(0);
            if (getPosition(first) > 0) {
                return addItem(recycler, getPosition(first) - 1, start(first), false);
            }
        }
        return null;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        // Recorded before any scrolling, so the drawing order and later focus requests follow the
        // newest focus.
        focusPosition = getPosition(child);
        pendingScroll = 0;
        if (scrollEnabled) {
            // Centre-to-centre difference: with no padding, a child spanning 700 to 900 in a 1000
            // px list gives 800 - 500 = 300 toward the end.
            int delta = (start(child) + end(child)) / 2 - (startEdge() + endEdge()) / 2;
            View first = getChildAt(0);
            View last = getChildAt(getChildCount() - 1);
            // At the ends of the list the move stops where the first or last item meets the edge.
            if (delta > 0 && getPosition(last) == state.getItemCount() - 1) {
                // Example: a delta of 300 while the last item ends 120 px past the edge becomes
                // 120; if that item ends inside the edge, the delta becomes 0.
                delta = Math.min(delta, Math.max(end(last) - endEdge(), 0));
            } else if (delta < 0 && getPosition(first) == 0) {
                // Clamping happens only when the list's end item is attached. Otherwise the full
                // delta goes to smoothScrollBy, whose steps scrollBy then cuts to what the list
                // holds.
                delta = Math.max(delta, Math.min(start(first) - startEdge(), 0));
            }
            pendingScroll = delta;
            if (delta != 0) {
                if (isHorizontal()) {
                    parent.smoothScrollBy(delta, 0);
                } else {
                    parent.smoothScrollBy(0, delta);
                }
            }
        }
        // Redraws so that resolveChildDrawingOrder puts the newly focused child on top.
        if (recyclerView != null && recyclerView.hasCustomDrawingOrder()) {
            recyclerView.invalidate();
        }
        // Returning true tells RecyclerView the scroll was handled here, so it does not bring the
        // child into view itself.
        return true;
    }

    @Override
    public void attachTo(FocusRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void setInitialPosition(int position) {
        focusPosition = position;
    }

    @Override
    public boolean handleRequestFocus(RecyclerView parent, int direction, Rect previouslyFocusedRect) {
        View focusView = findViewByPosition(focusPosition);
        // Returns false when the remembered item is not attached.
        return focusView != null && focusView.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * The focused child is drawn last; the ones after it are drawn in reverse order.
     */
    @Override
    public int resolveChildDrawingOrder(RecyclerView parent, int childCount, int i) {
        // Example with 5 children and the focused one at index 1: i = 0..4 returns 0, 4, 3, 2, 1,
        // so the focused child is drawn last.
        View focusView = findViewByPosition(focusPosition);
        if (focusView == null) {
            return i;
        }
        int focusedIndex = parent.indexOfChild(focusView);
        if (i < focusedIndex) {
            return i;
        }
        return i < childCount - 1 ? childCount - 1 + focusedIndex - i : focusedIndex;
    }

    @Override
    public int getPendingScrollX() {
        // Reports the last focus-driven delta on the list's own axis, and 0 on the other axis.
        return isHorizontal() ? pendingScroll : 0;
    }

    @Override
    public int getPendingScrollY() {
        return isHorizontal() ? 0 : pendingScroll;
    }

    @Override
    public void setStateListener(FocusStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * The spacing is FocusRecyclerView's item decoration, which the decorated sizes above include.
     */
    @Override
    public void setMargins(int margins, int marginsV) {
    }

    @Override
    public void handleKeyEvent(KeyEvent event) {
    }

    @Override
    public void drawLayout(Canvas c) {
    }

    @Override
    public void setGravity(int gravity) {
    }

    @Override
    public void setScrollListener(ScrollPositionListener listener) {
    }
}
