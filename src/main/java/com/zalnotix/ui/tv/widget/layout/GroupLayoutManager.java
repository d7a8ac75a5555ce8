/*
 * Lays out adapter items as a vertical stack of groups, each group a grid of spanCount columns,
 * for a focus-driven TV list. computePositions turns the group sizes into a group index, an index
 * within the group and a content y coordinate for each position. layoutVisibleItems uses those to
 * fill the screen so that the focused item sits near mid-height. When a child asks for focus,
 * onRequestChildFocus smooth-scrolls by the distance from that item's centre to the view's middle.
 * scrollVerticallyBy then shifts children, adds rows through fillUp and fillDown, and drops views
 * that left the screen. Row heights and coordinates all come from the measured size of adapter
 * item 0.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.ui.tv.view.FocusCallback;

public class GroupLayoutManager extends NLayoutManager {

    /**
     * Columns per row. It is used as a divisor everywhere, so it must be at least 1.
     */
    private int spanCount = 1;
    /**
     * Extra vertical space between groups, added on top of vSpacing. It stays 0 here, as nothing
     * in this class assigns it.
     */
    private int groupGap = 0;

    // Last adapter notification: 0 added, 1 changed, 2 removed, 3 updated, 4 moved; -1 none yet.
    private int lastAdapterChange = -1;


    /**
     * Lookup tables rebuilt on every onLayoutChildren.
     */
    private PositionIndex positionIndex;

    /**
     * Maps each adapter position to its group, its index within that group and its content y
     * (padding not included). SparseIntArray.get returns 0 for a missing key, so an unknown
     * position reads as group 0, index 0, y 0.
     */
    private static class PositionIndex {

        SparseIntArray groupIndexes = new SparseIntArray();
        /**
         * Holds the index within the group, not the row: divide by spanCount for the row, take %
         * spanCount for the column.
         */
        SparseIntArray rowIndexes = new SparseIntArray();
        /**
         * Item count of each group in adapter order; positions are numbered group after group in
         * this order.
         */
        int[] groupSizes;
        SparseIntArray axisCoords = new SparseIntArray();

        /**
         * Leaves groupSizes alone, since that comes from the constructor and not from layout.
         */
        void clearAll() {
            groupIndexes.clear();
            axisCoords.clear();
            rowIndexes.clear();
        }

        void setGroupIndex(int position, int index) {
            groupIndexes.put(position, index);
        }

        void setRowIndex(int position, int rowIndex) {
            rowIndexes.put(position, rowIndex);
        }

        void setAxisCoord(int position, int coord) {
            axisCoords.put(position, coord);
        }

        int getGroupIndex(int position) {
            return groupIndexes.get(position);
        }

        int getRowIndex(int position) {
            return rowIndexes.get(position);
        }

        int getAxisCoord(int position) {
            return axisCoords.get(position);
        }
    }

    /**
     * contentHeight is the full content height with both paddings, set by computePositions;
     * scrollOffset adds up the scroll applied between focus changes.
     */
    private static class ScrollState {
        int contentHeight;
        int scrollOffset;

        void reset() {
            contentHeight = 0;
            scrollOffset = 0;
        }
    }

    /**
     * Keeps the given array itself, so changing it later affects the next layout.
     */
    public GroupLayoutManager(int spanCount, int[] groupSizes) {
        this.spanCount = spanCount;
        positionIndex = new PositionIndex();
        positionIndex.groupSizes = groupSizes;
    }

    /**
     * While true, onRequestChildFocus accepts a focus change without scrolling or updating
     * focusedPosition.
     */
    boolean focusLocked;
    /**
     * Set by attachHost. onRequestChildFocus calls it, so it must be attached before any child
     * takes focus.
     */
    FocusCallback recyclerHost;
    final ScrollState scrollState = new ScrollState();
    /**
     * Makes the first focus alignment start scrollState.scrollOffset from zero.
     */
    private boolean initialAlign = true;

    /**
     * If the focused row's centre falls in the upper half, fill from group 0 at the top padding.
     * Otherwise pick the item whose row straddles the top edge once the focused row is centred, or
     * fill from group 0 as well when that edge lies in the top padding.
     * Example: height 1000, itemHeight 100, focused y 1200 gives offsetY 750; a row at y 700 gives
     * aa -50 and is chosen.
     */
    private void layoutVisibleItems(RecyclerView.Recycler recycler, int focusPosition) {
        int mOffsetPosition;
        // Focus centre in view coordinates: content y plus half an item plus top padding. With the
        // example above and no padding, this is 1200 + 50 = 1250.
        int currentFocusCoord = positionIndex.getAxisCoord(focusPosition) + itemHeight / 2 + getPaddingTop();
        int mContentHeight = scrollState.contentHeight;
        Logger.debug(this, "layoutVisibleItems focusAxisCoor = " + currentFocusCoord + " half height = " + getHeight() / 2);
        if (currentFocusCoord < getHeight() / 2) {
            fillFromGroup(recycler, 0, getPaddingTop());
            mOffsetPosition = -1;
        } else {
            mOffsetPosition = -1;
            // The scan goes backward and keeps overwriting, so the lowest matching position wins.
            // That is the first column of the straddling row.
            for (int position = focusPosition; position >= 0; --position) {
                int focus = positionIndex.getAxisCoord(focusPosition);
                int offsetY = itemHeight / 2 + focus - getHeight() / 2;
                int aa = positionIndex.getAxisCoord(position) - offsetY;
                Logger.debug(this, "mOffsetPosition focusY = " + focus + " height = " +
                        getHeight() + " upExtraY = " + offsetY + " aa = " + positionIndex.getAxisCoord(position));
                // The row starts at or above the target top edge, and its height plus spacing and
                // gap reaches below it.
                if (aa <= 0 && (aa + itemHeight + vSpacing + groupGap) > 0) {
                    mOffsetPosition = position;
                }
            }
            Logger.debug(this, "layoutVisibleItems mOffsetPosition = " + mOffsetPosition);
            if (mOffsetPosition != -1) {
                int row = positionIndex.getRowIndex(mOffsetPosition);
                int group = positionIndex.getGroupIndex(mOffsetPosition);
                // Items from the chosen one to the end of its group. A group of 10 with the chosen
                // index 4 gives 6.
                int fillItemCount = positionIndex.groupSizes[group] - row;
                // How far the chosen row's top sits above the view's top. With the example, 1250 -
                // 700 - 500 - 0 = 50, so the grid is placed at y -50.
                int y = currentFocusCoord - positionIndex.getAxisCoord(mOffsetPosition) - (getHeight() / 2) - vSpacing;
                Logger.debug(this, "fill update mOffsetPosition = " + mOffsetPosition + ",fillItemCount = " + fillItemCount + ",offsetY = " + (-y));
                layoutGrid(recycler, mOffsetPosition, fillItemCount, -y, getPaddingLeft());
                // Height of the rows that follow the first in this partial group, without spacing.
                // 6 items in 4 columns gives 1 × itemHeight.
                int currentRowHeight = (fillItemCount - 1) / spanCount * itemHeight;
                // Top of the next group: the first row's bottom, plus the later rows, plus one
                // vSpacing per row and the group gap. With the example and no spacing, -50 + 100 +
                // 100 = 150.
                fillFromGroup(recycler, group + 1, itemHeight - y + currentRowHeight + groupGap + (((fillItemCount - 1) / spanCount) + 1) * vSpacing);
                // Recorded so that scrolling up knows which position to fill above.
                firstVisiblePosition = mOffsetPosition;
            } else {
                // The top edge lies in the top padding, above every row.
                fillFromGroup(recycler, 0, getPaddingTop());
            }
        }
    }

    /**
     * Measures adapter item 0 once to size every cell, then scraps it. It runs only when the
     * adapter has items, so position 0 exists.
     */
    private void initItemSize(final RecyclerView.Recycler recycler) {
        final View view = recycler.getViewForPosition(0);
        addView(view);
        measureChildWithMargins(view, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(view);
        itemHeight = getDecoratedMeasuredHeight(view);
        detachAndScrapView(view, recycler);
        Logger.debug(this, "initDecoratedWAndH W and H = " + itemWidth + " and " + itemHeight);
    }

    /**
     * True for any of the five recorded notification kinds, and false only before the first one.
     */
    private boolean hasAdapterChange() {
        return lastAdapterChange == 0 || lastAdapterChange == 1 ||
                lastAdapterChange == 4 || lastAdapterChange == 2 ||
                lastAdapterChange == 3;
    }

    @Nullable
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Logger.debug(this, "onFocusSearchFailed ..... lastFocused = " + getPosition(focused) + " direction = " + direction);
        return super.onFocusSearchFailed(focused, direction, recycler, state);
    }

    /**
     * Each notification handler below records its kind after the base call. Positions are
     * recomputed from groupSizes on the next onLayoutChildren, not here.
     */
    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        Logger.debug(this, "onItemsAdded execute ... ");
        lastAdapterChange = 0;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        Logger.debug(this, "onItemsChanged execute ... ");
        lastAdapterChange = 1;
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        super.onItemsMoved(recyclerView, from, to, itemCount);
        Logger.debug(this, "onItemsMoved execute ... ");
        lastAdapterChange = 4;
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
        Logger.debug(this, "onItemsRemoved execute ... ");
        lastAdapterChange = 2;
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount);
        Logger.debug(this, "onItemsUpdated execute ... ");
        lastAdapterChange = 3;
    }

    /**
     * Full relayout: clears scroll state and lookups, measures an item, recomputes coordinates,
     * then fills around focusedPosition.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Logger.debug(this, "onLayoutChildren execute ... isPreLayout = " + state.isPreLayout() + " count = " + state.getItemCount() + " childCount = " + getChildCount());
        scrollState.reset();
        positionIndex.clearAll();
        // With an empty adapter it stops before initItemSize asks for position 0.
        if (state.getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }
        initItemSize(recycler);
        // The measuring view and any old children are scrapped so that filling starts from no
        // children.
        detachAndScrapAttachedViews(recycler);
        // Must follow initItemSize, because coordinates depend on itemHeight.
        computePositions(positionIndex.groupSizes);
        hasAdapterChange();
        layoutVisibleItems(recycler, focusedPosition);
    }

    /**
     * Returning true tells RecyclerView the request was handled, so it does not run its own
     * scroll-to-child.
     */
    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        if (focusLocked) {
            return true;
        } else {
            // Reads the adapter position from the child's layout params.
            focusedPosition = positionOf(child);

            int fillBottom = getHeight() / 2;
            // The item's centre, also when a view inside it has the focus.
            int focusCenterY = child.getTop() + child.getHeight() / 2;
            // Distance that puts the focused item's centre at mid-height. With height 1000, top
            // 700 and item height 100, it scrolls 250 down.
            int scrollY = focusCenterY - fillBottom;
            // Folds the distance scrolled since the last focus change into the running offset.
            scrollState.scrollOffset += scrollDelta;
            scrollDelta = 0;
            int contentBottom =  scrollState.contentHeight;
            int padBottom = getHeight() ;
            Logger.debug(this, "alignScrollPosition after scrollY = " + scrollY);
            // Exposed through getOffset, which NRecyclerView.getPendingScrollOffset returns.
            scrollOffset.y = scrollY;
            if (recyclerView != null) {
                // recyclerView is null until onAttachedToWindow has run.
                recyclerView.smoothScrollBy(0, scrollY);
            }
            if (initialAlign) {
                initialAlign = false;
                scrollState.scrollOffset = 0;
            }
            // Redraws so that the custom drawing order follows the new focus.
            if (recyclerHost.isScrolling()) {
                recyclerView.invalidate();
            }
            return true;
        }
    }

    /**
     * Sum of every dy asked of scrollVerticallyBy since the last focus change, whether consumed or
     * not.
     */
    private int scrollDelta;

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        scrollDelta += dy;
        final int pl = getPaddingLeft();
        int scrolled = 0;
        // A negative dy moves content down to show what lies above.
        if (dy < 0) {
            while (scrolled > dy) {
                final View visibleStartChild = getChildAt(0);
                // How far the first child's top sits above the top padding edge, or 0 if it is
                // already inside.
                final int topOffset = Math.max(-getDecoratedTop(visibleStartChild) + getPaddingTop(), 0);
                // Example: dy -120, first child top at -50, no padding. The step is 50 and
                // scrolled becomes -50; then a row is filled above and the loop goes on.
                final int step = Math.min(scrolled - dy, topOffset);
                scrolled -= step;
                offsetChildrenVertical(step);
                // Stops at adapter position 0 or once dy is used up.
                if (firstVisiblePosition > 0 && scrolled > dy) {
                    int top = getDecoratedTop(visibleStartChild);
                    fillUp(recycler, pl, top, firstVisiblePosition);
                } else {
                    break;
                }
            }
        } else if (dy > 0) {
            final int h = getHeight();
            while (scrolled < dy) {
                final View visibleEndChild = getChildAt(getChildCount() - 1);
                // How far the last child reaches below the bottom padding edge, or 0 if it is
                // inside.
                final int bottomOffset = Math.max(getDecoratedBottom(visibleEndChild) - (h - getPaddingBottom()), 0);
                // A negative step moves children up.
                final int step = -Math.min(dy - scrolled, bottomOffset);
                scrolled -= step;
                offsetChildrenVertical(step);
                Log.d("GroupLayoutManager", "scrollVerticallyBy dy = " + dy + " scrolled = " + scrolled);
                // Fills another row only while dy remains and items exist past the last attached
                // one.
                if (scrolled < dy && state.getItemCount() > firstVisiblePosition + getChildCount()) {
                    int bottom = getDecoratedBottom(getChildAt(getChildCount() - 1));
                    fillDown(recycler, pl, bottom, firstVisiblePosition + getChildCount());
                } else {
                    break;
                }
            }
        }
        // Also moves firstVisiblePosition past any rows removed from the top.
        removeInvisibleViews(recycler);
        // Less than |dy| when an end of the content is reached.
        return scrolled;
    }

    /**
     * Lays out the row that ends just above top. Each view is added at child index 0, so the row
     * sits at the front of the child list in reverse order, and getChildAt(0) is still in the top
     * row.
     */
    private void fillUp(RecyclerView.Recycler reuseSource, int left, int top, int firstPosition) {
        int groupIndex = positionIndex.getGroupIndex(firstPosition);
        // Ceiling of group size over spanCount: 10 items in 4 columns gives 3 rows.
        int groupRowCount = positionIndex.groupSizes[groupIndex] % spanCount == 0 ?
                positionIndex.groupSizes[groupIndex] / spanCount : positionIndex.groupSizes[groupIndex] / spanCount + 1;
        int startFillPosition = firstPosition - 1;
        // 0 means firstPosition starts its group, so the row above belongs to the previous group
        // and needs the group gap.
        int positionRow = positionIndex.getRowIndex(firstPosition) / spanCount;
        Logger.debug(this, "fillUp firstPosition = " + firstPosition + "  groupIndex = " +
                groupIndex + " groupRowCount= " + groupRowCount + " positionRow = " + positionRow);
        // Step back to the first item of the row above.
        startFillPosition = startFillPosition - positionIndex.getRowIndex(startFillPosition) % spanCount;
        firstVisiblePosition = startFillPosition;
        int bottom = (positionRow != 0) ? top : top - groupGap;
        bottom -= vSpacing;
        // Example: firstPosition starts a group whose previous group has 6 items in 4 columns.
        // Index 5 % 4 = 1 steps back one more, so 2 items are placed.
        while (startFillPosition <= firstPosition - 1) {
            if (startFillPosition < 0 || startFillPosition >= getItemCount()) {
                break;
            }

            final View view = reuseSource.getViewForPosition(startFillPosition);
            addView(view, 0);
            measureChildWithMargins(view, 0, 0);
            int right = left + getDecoratedMeasuredWidth(view);
            // Bottom-aligned on bottom, using each view's own measured size.
            layoutDecorated(view, left, bottom - getDecoratedMeasuredHeight(view), right, bottom);
            left = right + hSpacing;
            startFillPosition++;

        }
    }

    /**
     * Lays out whole groups from offsetGroupIndex downward, starting at top, until layoutGrid
     * reports the bottom edge or the last item.
     */
    private void fillFromGroup(RecyclerView.Recycler recycler, int offsetGroupIndex, int top) {
        if (positionIndex.groupSizes == null) {
            return;
        }

        // An index past the last group does nothing, as when layoutVisibleItems asks for the group
        // after the last.
        if (offsetGroupIndex < 0 || offsetGroupIndex >= positionIndex.groupSizes.length) {
            return;
        }

        final int startLeft = getPaddingLeft();
        int start = 0;

        if (offsetGroupIndex > 0) {
            // First adapter position of the group: sizes {6, 8, 5} with group 2 give 14.
            for (int i = 0; i < offsetGroupIndex; i++) {
                start += positionIndex.groupSizes[i];
            }
        }

        int group = offsetGroupIndex;
        int lastPos = start;
        int bottom = top;
        while (group < positionIndex.groupSizes.length) {
            lastPos = layoutGrid(recycler, start, positionIndex.groupSizes[group], bottom, startLeft);
            if (lastPos == -1) {
                break;
            }
            start += positionIndex.groupSizes[group];
            // Full rows times itemHeight, plus vSpacing between rows, plus a partial row's height.
            // 6 items in 4 columns, height 100, spacing 10: 100 + 10 + 100 = 210.
            int groupHeight = (positionIndex.groupSizes[group] / spanCount) * itemHeight + (positionIndex.groupSizes[group] / spanCount - ((positionIndex.groupSizes[group] % spanCount == 0 ? 1 : 0))) * vSpacing;
            if (positionIndex.groupSizes[group] % spanCount != 0) {
                groupHeight = groupHeight + itemHeight;
            }
            if (group == positionIndex.groupSizes.length - 1) {
                bottom = bottom + groupHeight + getPaddingBottom();
            } else {
                bottom = bottom + groupHeight + groupGap + vSpacing;
            }
            group++;
        }
    }

    // Returns -1 once the bottom edge or the last adapter item is reached, so no further groups are filled.
    private int layoutGrid(RecyclerView.Recycler recycler, int start, int count, int top, int startLeft) {
        // The first row spans top to top + itemHeight; each later row starts vSpacing below the
        // previous bottom.
        int bottom = top + itemHeight;
        final int endBorder = getWidth() - getPaddingRight();
        boolean layoutFailed = false;
        int left = startLeft;
        int right = 0;
        for (int i = start; i < start + count; i++) {
            if (left >= endBorder) {
                break;
            }

            if (i != start) {
                // Wraps after spanCount columns. With width 200, spacing 20, 4 columns and no
                // padding, lefts go 0, 220, 440, 660, and at 660 the next item starts a new row.
                if (left < (itemWidth + hSpacing) * (spanCount - 1)) {
                    left = right + hSpacing;
                } else {
                    top = bottom + vSpacing;
                    bottom = top + itemHeight;
                    left = getPaddingLeft();
                }
            }
            // Stops and reports -1 once a row would start below the view or the position passes
            // the adapter's end.
            if (top > getHeight() || i > getItemCount() - 1) {
                layoutFailed = true;
                break;
            }

            final View item = recycler.getViewForPosition(i);
            addView(item, i);
            measureChildWithMargins(item, 0, 0);
            right = left + getDecoratedMeasuredWidth(item);
            layoutDecorated(item, left, top, right, bottom);
            Logger.debug(this, "layoutGrid bottom = " + bottom);
        }
        if (layoutFailed) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Sizes {6, 8}, 4 columns, height 100, spacing 10, gap 0: positions 0-3 get y 0 and 4-5 get y
     * 110; group 1 starts at 220, so 6-9 get 220 and 10-13 get 330.
     */
    private void computePositions(int[] groupSizes) {
        int mTop = 0;
        int position = 0;
        for (int y = 0; y < groupSizes.length; ++y) {
            int currentGroupCount = groupSizes[y];
            int currentRowHeight = (groupSizes[y] / spanCount) * itemHeight + (groupSizes[y] / spanCount - ((groupSizes[y] % spanCount == 0 ? 1 : 0))) * vSpacing;
            if (groupSizes[y] % spanCount != 0) {
                currentRowHeight = currentRowHeight + itemHeight;
            }
            for (int i = 0; i < currentGroupCount; i++) {
                int nextPosition = position + i;
                positionIndex.setGroupIndex(nextPosition, y);
                positionIndex.setRowIndex(nextPosition, i);
                int currentCoor = i / spanCount * (itemHeight + vSpacing);
                positionIndex.setAxisCoord(nextPosition, mTop + currentCoor);
                Logger.debug(this, "position = " + nextPosition + " <> axisCoor = " + (mTop + currentCoor));
            }
            mTop = mTop + currentRowHeight + groupGap + vSpacing;
            if (y == (groupSizes.length - 1)) {
                // The last group's bottom plus both paddings: 440 - 0 - 10 = 430 in the example
                // above, before padding.
                scrollState.contentHeight = mTop - groupGap - vSpacing + getPaddingBottom() + getPaddingTop();
            }
            position = position + currentGroupCount;
        }
    }

    /**
     * Lays out the row that starts at startPosition below nextTopAxis. It holds a full spanCount
     * items, or the remainder for a group's last partial row.
     */
    private void fillDown(RecyclerView.Recycler recycler, int left, int nextTopAxis, int startPosition) {

        int lastGroupIndex = positionIndex.getGroupIndex(startPosition - 1);
        int positionRow = positionIndex.getRowIndex(startPosition) / spanCount;

        int nextPositionGroupIndex = positionIndex.getGroupIndex(startPosition);
        final int nextPositionGroupRowCount = positionIndex.groupSizes[nextPositionGroupIndex] % spanCount == 0 ?
                positionIndex.groupSizes[nextPositionGroupIndex] / spanCount : positionIndex.groupSizes[nextPositionGroupIndex] / spanCount + 1;
        int positionOffset = 0;

        Logger.debug(this, "fillDown  firstPosition = " + startPosition + " lastGroupIndex =  " + lastGroupIndex + " positionRow = " + positionRow + "  nextPositionGroupIndex = " + nextPositionGroupIndex);
        // Same group: a group of 6 in 4 columns with startPosition at index 4 is row 1, the last
        // row, so it fills 6 % 4 = 2 items.
        if (lastGroupIndex == nextPositionGroupIndex) {
            if (positionIndex.groupSizes[lastGroupIndex] % spanCount != 0 && ++positionRow == nextPositionGroupRowCount) {
                positionOffset = (positionIndex.groupSizes[nextPositionGroupIndex] % spanCount) - 1;
            } else {
                positionOffset = spanCount - 1;
            }
        } else {
            final int nextNextGroupRowCount = positionIndex.groupSizes[nextPositionGroupIndex] % spanCount == 0 ?
                    positionIndex.groupSizes[nextPositionGroupIndex] / spanCount : positionIndex.groupSizes[nextPositionGroupIndex] / spanCount + 1;
            if (++positionRow < nextNextGroupRowCount) {
                positionOffset = spanCount - 1;
            } else {
                if ((positionIndex.groupSizes[nextPositionGroupIndex] % spanCount) == 0) {
                    positionOffset = spanCount - 1;
                } else {
                    positionOffset = (positionIndex.groupSizes[nextPositionGroupIndex] % spanCount) - 1;
                }
            }
        }
        int endPosition = startPosition + positionOffset;
        Logger.debug(this, "fillDown firstPosition =  " + startPosition + " startPosition = " + startPosition + "  endPosition = " + endPosition + " offset = " + positionOffset);
        int positionGroupRowCount = positionIndex.groupSizes[lastGroupIndex] % spanCount == 0 ?
                positionIndex.groupSizes[lastGroupIndex] / spanCount : positionIndex.groupSizes[lastGroupIndex] / spanCount + 1;
        int positionRow1 = (positionIndex.getRowIndex(startPosition - 1) / spanCount) + 1;
        // Adds the group gap when the last attached item is in its group's last row.
        nextTopAxis = (positionRow1) == positionGroupRowCount ? nextTopAxis + groupGap : nextTopAxis;
        int top = nextTopAxis + vSpacing;

        int position = startPosition;
        int bottom = 0;
        while (position <= endPosition) {
            if (position < 0 || position >= getItemCount()) {
                break;
            }

            final View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // Uses the view's own measured height, not itemHeight.
            bottom = top + getDecoratedMeasuredHeight(view);
            int right = left + getDecoratedMeasuredWidth(view);
            Logger.debug(this, "fillDown items left = " + left + " top = " + top + " right = " + right + " bottom = " + bottom);
            layoutDecorated(view, left, top, right, bottom);
            left = right + hSpacing;
            ++position;
        }
    }

    @Override
    public Point getOffset() {
        // Returns the same Point each time, so callers see later changes to it.
        return scrollOffset;
    }

    @Override
    void attachHost(FocusCallback host) {
        recyclerHost = host;
    }

    @Override
    boolean requestFocusAt(int direction, Rect previouslyFocusedRect) {
        // Sends focus entering the list to the item at focusedPosition. It returns false when that
        // item has no attached view.
        View target = findViewByPosition(focusedPosition);
        if (target != null) {
            return target.requestFocus(direction, previouslyFocusedRect);
        }
        return false;
    }

    @Override
    public void drawDecorations(Canvas canvas) {
        super.drawDecorations(canvas);
    }

    @Override
    public boolean canScrollVertically() {
        // Always true, so RecyclerView sends vertical scrolls to scrollVerticallyBy even when the
        // content fits.
        return true;
    }

    @Override
    int getFocusedPosition() {
        // 0 until onRequestChildFocus records a position; layoutVisibleItems and the drawing order
        // both read it.
        return focusedPosition;
    }
}
