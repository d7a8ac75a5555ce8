/*
 * Lays out a RecyclerView as a vertical run of groups, each a grid of columnCount equal-sized
 * cells, with a gap between groups, and keeps the focused item centred. A full layout measures
 * item 0 to get the shared cell size. assignPositions then records every position's group, index
 * within the group and content offset in GroupCache, and layout starts from the row that puts the
 * focused item in the middle. Scrolling shifts the attached views and adds one row at a time
 * through fillUp or fillDown, which read the same cache, then recycles views that left the screen.
 * Focus changes set focusedPosition and smooth-scroll by the centring distance, which the base
 * class's drawing order and focus restoring also read.
 */
package com.lordara.ui.cupcake.widget;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class GroupLayoutManager extends NLayoutManager {

    /**
     * Cells per row; each group is split into rows of this many items, and the last row holds the
     * remainder.
     */
    private int columnCount = 1;
    /**
     * Extra vertical space in pixels between the last row of one group and the first row of the
     * next, added on top of verticalSpacing.
     */
    private int groupGap = 30;
    /**
     * Per-position layout data that is rebuilt on each full layout; its groupSizes array comes
     * from the constructor and survives clear().
     */
    private GroupCache groupCache;
    // last adapter change: 0 added, 1 changed, 2 removed, 3 updated, 4 moved
    private int lastChangeType = -1;
    final ScrollState scrollState = new ScrollState();
    /**
     * True until the first handled focus request, which zeroes scrollState.scrollDelta.
     */
    private boolean firstFocusPending = true;
    /**
     * When set, onRequestChildFocus claims every request without recording the position or
     * scrolling.
     */
    boolean focusBlocked;
    ChildOrderHost childOrderHost;
    /**
     * Sum of the dy values passed to scrollVerticallyBy since the last handled focus request; it
     * is moved into scrollState.scrollDelta there.
     */
    private int pendingScroll;

    /**
     * columnCount must be positive because it divides every group size, and the group sizes must
     * cover each adapter position that is laid out, since the cache has entries only for those.
     */
    public GroupLayoutManager(int columnCount, int[] groupSizes) {
        this.columnCount = columnCount;
        groupCache = new GroupCache();
        groupCache.groupSizes = groupSizes;
    }

    private void log(String msg) {
        Log.d("GroupLayoutManager", msg);
    }

    /**
     * Measures only position 0 and takes its decorated size as the size of every cell; the view is
     * scrapped again so the layout that follows can reuse it. Needs at least one item.
     */
    private void measureFirstItem(RecyclerView.Recycler recycler) {
        View child = recycler.getViewForPosition(0);
        addView(child);
        measureChildWithMargins(child, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(child);
        itemHeight = getDecoratedMeasuredHeight(child);
        detachAndScrapView(child, recycler);
        log("initDecoratedWAndH W and H = " + itemWidth + " and " + itemHeight);
    }

    boolean isChangePending() {
        return (lastChangeType == 0 ||
                lastChangeType == 1 ||
                lastChangeType == 4 ||
                lastChangeType == 2 ||
                lastChangeType == 3);
    }

    @Nullable
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only logs the failed search; the result is the base class's.
        int lastFocused = getPosition(focused);
        log("onFocusSearchFailed ..... lastFocused = " + lastFocused + " direction = " + direction);
        return super.onFocusSearchFailed(focused, direction, recycler, state);
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        log("onItemsAdded execute ... ");
        lastChangeType = 0;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        log("onItemsChanged execute ... ");
        lastChangeType = 1;
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        super.onItemsMoved(recyclerView, from, to, itemCount);
        log("onItemsMoved execute ... ");
        lastChangeType = 4;
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
        log("onItemsRemoved execute ... ");
        lastChangeType = 2;
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount);
        log("onItemsUpdated execute ... ");
        lastChangeType = 3;
    }

    /**
     * Each call rebuilds everything: the cache is refilled from groupSizes, and all views are
     * scrapped and laid out again around focusedPosition.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int itemCount = state.getItemCount();
        log("onLayoutChildren execute ... isPreLayout = " + state.isPreLayout() + " count = " + itemCount + " childCount = " + getChildCount());
        scrollState.reset();
        groupCache.clear();
        // With no items every view goes back to the recycler and nothing is measured, since
        // measureFirstItem needs position 0.
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }
        measureFirstItem(recycler);
        detachAndScrapAttachedViews(recycler);
        // Must come after measureFirstItem, because the offsets are built from itemHeight.
        assignPositions(groupCache.groupSizes);
        isChangePending();
        layoutVisibleItems(recycler, focusedPosition);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        // With focusBlocked set, the request is reported as handled and nothing else happens.
        if (focusBlocked) return true;

        focusedPosition = getPositionOf(child);
        final int viewH = getHeight();
        // The item's centre, also when a view inside it has the focus.
        int focusedViewCenter = child.getTop() + (child.getHeight() / 2);
        // This is the distance that moves the focused item's centre to the middle of the parent.
        // For example, top 500, height 200 and parent height 720 give 600 - 360 = 240.
        int scrollY = focusedViewCenter - (viewH / 2);

        // Scrolling done since the previous focus change is added to the running delta before a
        // new centring scroll starts.
        scrollState.scrollDelta += pendingScroll;
        pendingScroll = 0;

        log("alignScrollPosition after scrollY = " + scrollY);

        // Kept for getPendingScrollOffset.
        scrollOffset.y = scrollY;
        // Scroll so that the focused view is centred vertically.
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(0, scrollY);
        }

        // The first focus request starts the delta from zero, which drops the amount added just
        // above.
        if (firstFocusPending) {
            firstFocusPending = false;
            scrollState.scrollDelta = 0;
        }

        // redraw so the focused child is drawn on top
        if (childOrderHost.isChildOrderEnabled() && recyclerView != null) {
            recyclerView.invalidate();
        }
        // True tells RecyclerView the request is handled, so it does not scroll to the child
        // itself.
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int childCount = getChildCount();
        if (childCount == 0) return 0;

        // Counts the requested dy, including any part that is not scrolled.
        pendingScroll += dy;
        int scrolled = 0;

        if (dy < 0) {
            // When scrolling up, we expect to create new views at the
            // beginning of the list, and keep the views at the end of the list stable.
            while (scrolled > dy) { // scrolled is negative, dy is negative.
                View topChild = getChildAt(0);

                // How far the top child sits above the top padding, capped by what is left to
                // scroll. Example: dy -50, top -30 and padding 0 give min(50, 30) = 30, so
                // scrolled becomes -30 and a row is added above.
                int deltaY = Math.min(scrolled - dy, Math.max(-getDecoratedTop(topChild) + getPaddingTop(), 0));
                scrolled -= deltaY;
                offsetChildrenVertical(deltaY);

                // A row is added only while items remain above and some dy is left; the next pass
                // reads the new child 0 and moves it.
                if (firstVisibleIndex > 0 && scrolled > dy) {
                    int highestFilledViewTop = getDecoratedTop(topChild);
                    fillUp(recycler, getPaddingLeft(), highestFilledViewTop, firstVisibleIndex);
                } else {
                    break;
                }

            }
        } else if (dy > 0) {
            // When scrolling down, we expect to create new views at the
            // end of the list, and keep the views at the beginning of the list stable.
            final int height = getHeight();
            while (scrolled < dy) {
                View bottomChild = getChildAt(getChildCount() - 1);

                // Works like the upward case, measured from the bottom child to the bottom padding
                // edge.
                int deltaY = Math.min(dy - scrolled, Math.max(getDecoratedBottom(bottomChild) - (height - getPaddingBottom()), 0));
                scrolled += deltaY;
                offsetChildrenVertical(-deltaY);

                Log.d("GroupLayoutManager", "scrollVerticallyBy dy = " + dy + " scrolled = " + scrolled);

                // The next row starts at firstVisibleIndex plus the child count, which presumes
                // the attached views cover consecutive positions.
                if (scrolled < dy && state.getItemCount() > firstVisibleIndex + getChildCount()) {
                    int fillTopStart = getDecoratedBottom(getChildAt(getChildCount() - 1));
                    fillDown(recycler, getPaddingLeft(), fillTopStart, firstVisibleIndex + getChildCount());
                } else {
                    break;
                }
            }
        }
        // Recycles rows pushed off screen and moves firstVisibleIndex past any that were removed
        // from the front.
        removeInvisibleViews(recycler);
        return scrolled;
    }

    /**
     * Lays out a fresh set of views so that focusedPosition sits at the vertical centre; when the
     * focus is too near the top for that, it lays out from the first group instead.
     */
    private void layoutVisibleItems(RecyclerView.Recycler recycler, int focusedPosition) {
        // Centre of the focused item in content coordinates, including the top padding; above half
        // the height, centring it would need a negative scroll.
        int focusY = groupCache.getOffset(focusedPosition) + itemHeight / 2 + getPaddingTop();
        log("layoutVisibleItems focusAxisCoor = " + focusY + " half height = " + getHeight() / 2);
        if (focusY < getHeight() / 2) {
            layoutGroups(recycler, 0, getPaddingTop());
        } else {
            int mOffsetPosition = -1;
            // find the lowest position whose row, or the gap below it, holds the top edge when the
            // focused item is centred
            for (int position = focusedPosition; position >= 0; position--) {
                // These values are the same on every pass. centerY is the content y that becomes
                // the top edge when the focused row is centred. Example: itemHeight 200, focused
                // offset 1000 and height 720 give 100 + 1000 - 360 = 740, and a row at 600 then
                // gives aa = -140.
                int focusOffset = groupCache.getOffset(focusedPosition);
                int centerY = itemHeight / 2 + focusOffset - getHeight() / 2;
                int aa = groupCache.getOffset(position) - centerY;

                log("mOffsetPosition focusY = " + focusOffset + " height = " + getHeight() + " upExtraY = " + centerY + " aa = " + groupCache.getOffset(position));
                // The window is groupGap longer than the row pitch, so two rows can match; the
                // loop runs downwards, so the last match, the upper row, is kept. Every item of a
                // matching row is tested, so the one kept is the first item of its row.
                if (aa <= 0 && (aa + itemHeight + verticalSpacing + groupGap > 0)) {
                    mOffsetPosition = position;
                }
            }
            log("layoutVisibleItems mOffsetPosition = " + mOffsetPosition);
            if (mOffsetPosition == -1) {
                // the top edge lies in the top padding, above every row
                layoutGroups(recycler, 0, getPaddingTop());
            } else {
                int firstPositionRowIndex = groupCache.getRowIndex(mOffsetPosition);
                int firstPositionGroupIndex = groupCache.getGroupIndex(mOffsetPosition);

                // Items from that row to the end of its group; the row index stored in the cache
                // is the index within the group.
                int fillItemCount = groupCache.groupSizes[firstPositionGroupIndex] - firstPositionRowIndex;
                // Screen top of that row. With no top padding and no spacing it equals aa; for the
                // example above it is -(1100 - 600 - 360) = -140.
                int offsetY = -(focusY - groupCache.getOffset(mOffsetPosition) - getHeight() / 2 - verticalSpacing);

                log("fill update mOffsetPosition = " + mOffsetPosition + ",fillItemCount = " + fillItemCount + ",offsetY = " + offsetY);
                layoutGrid(recycler, mOffsetPosition, fillItemCount, offsetY, getPaddingLeft());
                // One less than the number of rows laid out, so groupBottom is the bottom edge of
                // the last of them. Example: 5 items in 3 columns give 1, that is, two rows.
                int rowCount = (fillItemCount - 1) / columnCount;
                int groupBottom = (rowCount + 1) * itemHeight + rowCount * verticalSpacing + offsetY;

                // The next group starts below the gap, matching the offsets from assignPositions.
                layoutGroups(recycler, firstPositionGroupIndex + 1, groupBottom + groupGap + verticalSpacing);

                firstVisibleIndex = mOffsetPosition;
            }
        }
    }


    /**
     * Adds the row just above firstPosition, the current top item, with its bottom edge above
     * startY. firstPosition must be at least 1, as the caller checks, and both it and the item
     * before it must be in the cache.
     */
    void fillUp(RecyclerView.Recycler recycler, int startX, int startY, int firstPosition) {
        int bottomBorder = 0;

        int currentGroupIndex = groupCache.getGroupIndex(firstPosition);
        int currentGroupRowCount = 0;
        if (groupCache.groupSizes[currentGroupIndex] % columnCount == 0) {
            currentGroupRowCount = groupCache.groupSizes[currentGroupIndex] / columnCount;
        } else {
            currentGroupRowCount = groupCache.groupSizes[currentGroupIndex] / columnCount + 1;
        }
        int positionRowIndex = groupCache.getRowIndex(firstPosition);
        // Row of the current top item within its group; row 0 means the new row belongs to the
        // group above, so the gap is left between them.
        int groupRowIndex = positionRowIndex / columnCount;
        log("fillUp firstPosition = " + firstPosition + "  groupIndex = " + currentGroupIndex + " groupRowCount= " + currentGroupRowCount + " positionRow = " + groupRowIndex);

        int lastPosition = firstPosition - 1;

        // Steps back to the first item of the row that holds lastPosition. Example: with 3
        // columns, lastPosition 7 at index 4 of its group gives 7 - 1 = 6.
        int rowStartPosition = lastPosition - groupCache.getRowIndex(lastPosition) % columnCount;

        // Set before the views are added, so later fills and removeInvisibleViews count from the
        // new top row.
        firstVisibleIndex = rowStartPosition;

        if (groupRowIndex == 0) {
            bottomBorder = startY - groupGap;
        } else {
            bottomBorder = startY;
        }
        bottomBorder -= verticalSpacing;

        int startPosition = rowStartPosition;
        // Stops at lastPosition, so a group's short last row yields fewer views; they are placed
        // left to right from startX.
        for (int i = startPosition; i <= lastPosition && i >= 0 && i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            // Index 0 puts the new view in front of every attached child.
            addView(child, 0);
            measureChildWithMargins(child, 0, 0);
            int left = startX;
            int right = left + getDecoratedMeasuredWidth(child);
            int top = bottomBorder - getDecoratedMeasuredHeight(child);
            int bottom = bottomBorder;
            layoutDecorated(child, left, top, right, bottom);
            startX = right + horizontalSpacing;
        }

    }

    @Override
    int getFocusPosition() {
        return focusedPosition;
    }

    /**
     * Lays out whole groups from startGroupIndex downwards, starting at screen y, until a group
     * does not fit or the groups run out.
     */
    private void layoutGroups(RecyclerView.Recycler recycler, int startGroupIndex, int y) {
        int[] groupSizes = groupCache.groupSizes;

        if (groupSizes == null) {
            return;
        }
        if (startGroupIndex < 0 || startGroupIndex >= groupSizes.length) {
            return;
        }
        int startX = 0;
        startX = getPaddingLeft();

        int firstPosition = 0;
        // The position of the group's first item is the sum of the group sizes before it.
        if (startGroupIndex > 0) {
            for (int i = 0; i < startGroupIndex; i++) {
                firstPosition += groupSizes[i];
            }
        }
        int endPosition = -1;
        for (int i = startGroupIndex; i < groupSizes.length; i++) {
            endPosition = layoutGrid(recycler, firstPosition, groupSizes[i], y, startX);
            // -1 means layoutGrid stopped below the screen or past the last item, so later groups
            // would not show either.
            if (endPosition == -1) {
                break;
            }

            firstPosition += groupSizes[i];
            int yOffset = 0;
            int currentGroupRowCount = 0;
            // Rounds the row count up. Example: 7 items in 3 columns make 3 rows and a height of 3
            // * itemHeight + 2 * verticalSpacing.
            if (groupSizes[i] % columnCount == 0) {
                currentGroupRowCount = groupSizes[i] / columnCount;
                yOffset = currentGroupRowCount * itemHeight + (currentGroupRowCount - 1) * verticalSpacing;
            } else {
                currentGroupRowCount = groupSizes[i] / columnCount + 1;
                yOffset = currentGroupRowCount * itemHeight + (currentGroupRowCount - 1) * verticalSpacing;
            }
            // Only the last group is followed by the bottom padding instead of the gap.
            if (i == groupSizes.length - 1) {
                y += yOffset + getPaddingBottom();
            } else {
                y += yOffset + groupGap + verticalSpacing;
            }
        }
    }

    /**
     * Places itemSize items from startPosition row by row, the first at (startX, startY). Returns
     * -1 when a row would start below the view or the position passes the item count, and 0
     * otherwise, including when it stops because left has reached the right edge.
     */
    private int layoutGrid(RecyclerView.Recycler recycler, int startPosition, int itemSize, int startY, int startX) {
        boolean hasMore = false;
        int top = startY;
        int bottom = top + itemHeight;
        int left = startX;
        int right = getWidth() - getPaddingRight();
        int i = startPosition;
        int pcoord = 0;
        for (i = startPosition; i < startPosition + itemSize && left < right; i++) {
            // The first item stays at startX. Each later one goes one column right of the previous
            // view until left reaches the bound, which ignores the left padding. Example: 3
            // columns, itemWidth 100 and horizontalSpacing 10 give a bound of 220, so lefts 0, 110
            // and 220 fill one row and the fourth item wraps.
            if (i != startPosition) {
                //当行尾不够放置   开启下一行
                if (left < (columnCount - 1) * (itemWidth + horizontalSpacing)) {
                    left = pcoord + horizontalSpacing;
                } else {
                    top = bottom + verticalSpacing;
                    bottom = top + itemHeight;
                    left = getPaddingLeft();
                }
            }
            // top is the row's screen top; a row starting below the view, or a position past the
            // adapter's count, ends the grid.
            if (top > getHeight() || i > getItemCount() - 1) {
                hasMore = true;
                break;
            }
            View child = recycler.getViewForPosition(i);
            addView(child, i);
            measureChildWithMargins(child, 0, 0);
            // Right edge of this view, used as the base for the next column.
            pcoord = left + getDecoratedMeasuredWidth(child);
            layoutDecorated(child, left, top, pcoord, bottom);
            log("layoutGrid bottom = " + bottom);
        }
        if (hasMore) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Fills the cache for every position covered by groupSizes and sets scrollState.contentHeight.
     * Example: groups {4, 2}, 3 columns, itemHeight 100, verticalSpacing 10 and groupGap 30 give
     * offsets 0, 0, 0, 110 for the first group and 250, 250 for the second, and a content height
     * of 350 plus the paddings.
     */
    private void assignPositions(int[] groupSizes) {
        int startPosition = 0;
        int currentGroupRowCount = 0;
        int y = 0;
        for (int index = 0; index < groupSizes.length; index++) {
            int startOffset = y;
            int yOffset = 0;
            if (groupSizes[index] % columnCount == 0) {
                currentGroupRowCount = groupSizes[index] / columnCount;
                yOffset = currentGroupRowCount * itemHeight + (currentGroupRowCount - 1) * verticalSpacing;
            } else {
                currentGroupRowCount = groupSizes[index] / columnCount + 1;
                yOffset = currentGroupRowCount * itemHeight + (currentGroupRowCount - 1) * verticalSpacing;
            }

            for (int i = 0; i < groupSizes[index]; i++) {
                groupCache.setGroupIndex(i + startPosition, index);
                // Stores the index within the group; the row and column follow from dividing it by
                // columnCount.
                groupCache.setRowIndex(i + startPosition, i);
                int rowStart = i / columnCount;
                // Offsets are in content coordinates without the top padding; layoutVisibleItems
                // adds it.
                int offset = startOffset + rowStart * (itemHeight + verticalSpacing);
                groupCache.setOffset(i + startPosition, offset);
                log("position = " + (i + startPosition) + " <> axisCoor = " + offset);
            }
            // A trailing gap is added after every group and taken back after the last one.
            y += yOffset + groupGap + verticalSpacing;
            if (index == groupSizes.length - 1) {
                y = y - groupGap - verticalSpacing;
                scrollState.contentHeight = y + getPaddingBottom() + getPaddingTop();
            }
            startPosition += groupSizes[index];
        }
    }

    /**
     * Adds the row that starts at firstPosition, the position after the bottom item, with its top
     * below startY. Both firstPosition and the position before it must be in the cache, which is
     * why the caller checks firstPosition against the item count.
     */
    void fillDown(RecyclerView.Recycler recycler, int startX, int startY, int firstPosition) {
        int lastPosition = firstPosition - 1;

        int lastPositionGroupIndex = groupCache.getGroupIndex(lastPosition);
        // Holds the row of firstPosition within its group.
        int lastPositionRowIndex = groupCache.getRowIndex(firstPosition) / columnCount;

        int currentGroupRowCount = 0;
        int currentGroupIndex = groupCache.getGroupIndex(firstPosition);

        if (groupCache.groupSizes[currentGroupIndex] % columnCount == 0) {
            currentGroupRowCount = groupCache.groupSizes[currentGroupIndex] / columnCount;
        } else {
            currentGroupRowCount = groupCache.groupSizes[currentGroupIndex] / columnCount + 1;
        }
        log("fillDown  firstPosition = " + firstPosition + " lastGroupIndex =  " + lastPositionGroupIndex + " positionRow = " + lastPositionRowIndex + "  nextPositionGroupIndex = " + currentGroupIndex);
        int offset = 0;
        // offset is how many items follow firstPosition in the new row: columnCount - 1 for a full
        // row, and the remainder minus 1 for a group's short last row. Example: a group of 7 in 3
        // columns with firstPosition at index 6 is on row 3 of 3, and 7 % 3 = 1, so offset is 0;
        // at index 3 it is row 2, so offset is 2.
        if (lastPositionGroupIndex == currentGroupIndex) {
            if (groupCache.groupSizes[lastPositionGroupIndex] % columnCount == 0 ||
                    ++lastPositionRowIndex != currentGroupRowCount) {
                offset = columnCount - 1;
            } else {
                if (groupCache.groupSizes[lastPositionGroupIndex] % columnCount != 0) {
                    offset = groupCache.groupSizes[lastPositionGroupIndex] % columnCount - 1;
                }
            }
        } else {
            if (groupCache.groupSizes[currentGroupIndex] % columnCount == 0) {
                currentGroupRowCount = groupCache.groupSizes[currentGroupIndex] / columnCount;
            } else {
                currentGroupRowCount = groupCache.groupSizes[currentGroupIndex] / columnCount + 1;
            }
            if (++lastPositionRowIndex < currentGroupRowCount) {
                offset = columnCount - 1;
            } else {
                if (groupCache.groupSizes[currentGroupIndex] % columnCount == 0) {
                    offset = columnCount - 1;
                } else {
                    offset = groupCache.groupSizes[currentGroupIndex] % columnCount - 1;
                }
            }
        }


        int virtualLastPosition = firstPosition + offset;

        log("fillDown firstPosition =  " + firstPosition + " startPosition = " + firstPosition + "  endPosition = " + virtualLastPosition + " offset = " + offset);
        int topBorder = 0;
        // Row of the bottom item within its group, plus one; when this equals that group's row
        // count, the bottom item ended its group and the new row is pushed down by groupGap.
        int rowIndex = groupCache.getRowIndex(lastPosition) / columnCount;
        int groupRowIndex = 0;
        if (groupCache.groupSizes[lastPositionGroupIndex] % columnCount == 0) {
            groupRowIndex = groupCache.groupSizes[lastPositionGroupIndex] / columnCount;
        } else {
            groupRowIndex = groupCache.groupSizes[lastPositionGroupIndex] / columnCount + 1;
        }
        if (++rowIndex == groupRowIndex) {
            topBorder = startY + groupGap;
        } else {
            topBorder = startY;
        }
        topBorder += verticalSpacing;
        int startPosition = firstPosition;
        // Stops at the adapter's count even if offset reaches past it.
        for (int i = startPosition; i <= virtualLastPosition && i >= 0 && i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int top = topBorder;
            int left = startX;
            int bottom = top + getDecoratedMeasuredHeight(child);
            int right = left + getDecoratedMeasuredWidth(child);
            log("fillDown items left = " + left + " top = " + top + " right = " + right + " bottom = " + bottom);
            layoutDecorated(child, left, top, right, bottom);
            startX = right + horizontalSpacing;
        }
    }

    /**
     * Maps adapter positions to their group, their index within the group and their content
     * offset. The getters unbox the stored Integer, so reading a position that assignPositions did
     * not fill throws NullPointerException.
     */
    private static class GroupCache {
        Map<Integer, Integer> groupIndexes = new HashMap<>();
        Map<Integer, Integer> rowIndexes = new HashMap<>();
        Map<Integer, Integer> offsets = new HashMap<>();
        int[] groupSizes;

        void clear() {
            groupIndexes.clear();
            rowIndexes.clear();
            offsets.clear();
        }

        void setGroupIndex(int position, int groupIndex) {
            groupIndexes.put(position, groupIndex);
        }

        void setRowIndex(int position, int rowIndex) {
            rowIndexes.put(position, rowIndex);
        }

        int getGroupIndex(int position) {
            return groupIndexes.get(position);
        }

        int getRowIndex(int position) {
            return rowIndexes.get(position);
        }

        void setOffset(int position, int mAxisCoor) {
            offsets.put(position, mAxisCoor);
        }

        int getOffset(int position) {
            return offsets.get(position);
        }
    }

    @Override
    Point getPendingScrollOffset() {
        return scrollOffset;
    }

    @Override
    void setChildOrderHost(ChildOrderHost childOrderHost) {
        this.childOrderHost = childOrderHost;
    }

    @Override
    boolean requestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View lastFocused = findViewByPosition(focusedPosition);
        return (lastFocused != null && lastFocused.requestFocus(direction, previouslyFocusedRect));
    }

    /**
     * contentHeight is set by assignPositions, and scrollDelta sums the scrolling folded in by
     * onRequestChildFocus; both go back to zero on each full layout.
     */
    class ScrollState {
        int contentHeight;
        int scrollDelta;

        void reset() {
            contentHeight = 0;
            scrollDelta = 0;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
