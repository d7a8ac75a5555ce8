/*
 * Lays out a vertical grid with a fixed number of columns and keeps the focused item in view for
 * directional-key navigation. A full layout measures adapter position 0 to get one item size for
 * all the row math. It then picks a TOP, MIDDLE or BOTTOM anchor from where the focused row sits
 * against half the height, and places a block of rows with layoutRange. Scrolling shifts the
 * children, adds whole rows at either edge with fillPrevRow or fillNextRow, then recycles rows
 * that left the screen. All of these share firstVisiblePosition and take the attached children as
 * a contiguous run of positions starting there.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.ui.tv.view.FocusCallback;

/**
 * GridLayoutManager 类似于GridView 可以按照规定的列数显示Item
 */

public class GridLayoutManager extends NLayoutManager {

    /**
     * Holds one pixel value written by computeAnchorOffset: the centre of a row, measured from the
     * top of the content. layoutByFocus reads it straight after each computation and then resets
     * it.
     */
    private static final class AnchorOffset {
        int offset;

        void reset() {
            offset = 0;
        }

    }

    /**
     * 列数
     */
    private int spanCount = 1;
    /**
     * 布局方向
     */
    private int orientation = OrientationHelper.VERTICAL;
    /**
     * Represents an anchor type; the start of a layoutRange.
     */
    private static final int TOP = 0;

    /**
     * Represents an anchor type; the middle of a layoutRange.
     */
    private static final int MIDDLE = 1;

    /**
     * Represents an anchor type; the end of a layoutRange.
     */
    private static final int BOTTOM = 2;

    /**
     * 记录anchor是TOP还是MIDDLE还是BOTTOM
     */
    private int anchorType = TOP;

    /**
     * 记录某个Item的anchor偏移，用于判断它在屏幕的哪个区域
     */
    AnchorOffset anchor = new AnchorOffset();

    /**
     * 焦点Item的滚动对齐方式
     */
    private int alignMode = ALIGN_OPPOSITE;
    /**
     * Set through attachHost; when it reports an ongoing scroll, onRequestChildFocus stops it.
     */
    private FocusCallback callback;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, OrientationHelper.VERTICAL);
    }

    /**
     * spanCount must be positive, because it is used as a divisor in the row arithmetic
     * throughout.
     */
    public GridLayoutManager(Context context, int spanCount, int orientation) {
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    /**
     * 如果是vertical的，则垂直方向可以滚动
     */
    @Override
    public boolean canScrollVertically() {
        // Only the vertical orientation enables scrolling here.
        return orientation == OrientationHelper.VERTICAL;
    }

    /**
     * 在按下分方向键移动时，需要处理Item区域外的布局问题，
     * 模拟焦点在所有Item上移动，目的是做到没有加载过的Item也能够获取到焦点的移动
     */
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View nextView = null;

        if (getChildCount() == 0) {
            return null;
        }
        // 往上滚动
        if ((direction == View.FOCUS_UP || direction == View.FOCUS_BACKWARD) && firstVisiblePosition - (spanCount - 1) > 0) {
            // Reached only when at least one full row lies above the first attached row. For
            // example, with spanCount 4, firstVisiblePosition must be 4 or more, since 4 - 3 = 1 >
            // 0.
            View child = getChildAt(0);
            int firstRowTop = getDecoratedTop(child);
            // The new row's bottom edge goes vSpacing above the current first row's top.
            fillPrevRow(recycler, getPaddingLeft(), firstRowTop - vSpacing);
            // Lowered only after the fill, because fillPrevRow derives the new row's positions
            // from the old value.
            firstVisiblePosition -= spanCount;

            // The target is the same column one row up; if it is missing or not focusable, the
            // framework's default search takes over.
            int nextVisibleIndex = getPosition(focused) - spanCount;
            nextView = findViewByPosition(nextVisibleIndex);
            if (nextView == null || !nextView.isFocusable()) {
                return super.onFocusSearchFailed(focused, direction, recycler, state);
            }
        }
        // 往下滚动
        if ((direction == View.FOCUS_DOWN || direction == View.FOCUS_FORWARD) && firstVisiblePosition + getChildCount() <
                state.getItemCount()) {
            // A next row exists when the positions after the last attached child are still below
            // the item count.
            View child = getChildAt(getChildCount() - 1);
            int lastRowBottom = getDecoratedBottom(child);
            // Rows are appended at the end, so firstVisiblePosition stays unchanged here.
            fillNextRow(recycler, getPaddingLeft(), lastRowBottom + vSpacing);
            int nextVisibleIndex = getPosition(focused) + spanCount;
            nextView = findViewByPosition(nextVisibleIndex);
            if (nextView == null || !nextView.isFocusable()) {
                return super.onFocusSearchFailed(focused, direction, recycler, state);
            }
        }

        // Stays null for left and right moves, and for up or down moves when no row can be added.
        return nextView;
    }

    /*
    回收已经离开视线的View
     */
    final void recycleInvisibleItems(RecyclerView.Recycler recycler) {
        // Disappear travel views
        int childCount = getChildCount();
        // Children whose decorated bounds fall fully outside 0..width or 0..height count as off
        // screen; a child holding focus is always kept.
        int width = getWidth();
        int height = getHeight();

        // pos1 becomes the first child index of the first kept row, and pos2 the last index of the
        // last kept row. For example, with spanCount 3 and children 4 to 7 kept, pos1 = 3 and pos2
        // = 8. If no child qualifies, both stay 0, so only child 0 survives.
        int pos1 = 0;
        int pos2 = 0;
        boolean isFirstFounded = false;

        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (!child.hasFocus() &&
                    (getDecoratedRight(child) < 0 || getDecoratedLeft(child) > width ||
                            getDecoratedBottom(child) < 0 || getDecoratedTop(child) > height)) {

            } else {
                if (!isFirstFounded) {
                    pos1 = spanCount * (i / spanCount);
                    isFirstFounded = true;
                }
                pos2 = spanCount * (i / spanCount) + (spanCount - 1);
            }
        }

        // The tail goes first, so the removals from the front do not shift the indices this loop
        // relies on.
        for (int i = childCount - 1; i > pos2; --i) {
            removeAndRecycleViewAt(i, recycler);
        }
        for (int i = pos1 - 1; i >= 0; --i) {
            removeAndRecycleViewAt(i, recycler);
        }

        // Every child removed from the front advances firstVisiblePosition by one, pos1 in total.
        if (getChildCount() == 0) {
            firstVisiblePosition = 0;
        } else {
            firstVisiblePosition += pos1;
        }
    }

    /**
     * 获取Item宽高用于布局
     */
    private void initItemSize(RecyclerView.Recycler recycler) {
        // Every item is assumed to be the size of position 0. The caller guarantees at least one
        // item, and the view is scrapped again so the next layout pass can reuse it.
        View child = recycler.getViewForPosition(0);
        addView(child);
        measureChildWithMargins(child, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(child);
        itemHeight = getDecoratedMeasuredHeight(child);
        detachAndScrapView(child, recycler);
        Logger.debug(this, "initDecoratedWAndH W and H = " + itemWidth + " and " + itemHeight);
    }

    /**
     * 默认在布局children阶段优先尝试绘制FocusPosition
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Logger.debug(this, "onLayoutChildren getItemCount = " + getItemCount() + " state.getItemCount = " + state.getItemCount() + " focusPosition = " + focusedPosition);

        // With no items, any attached views are scrapped and nothing is measured.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        } else {
            // grid 处理越界情况
            if (focusedPosition > state.getItemCount() - 1) {
                focusedPosition = state.getItemCount() - 1;
            } else if (focusedPosition < 0) {
                focusedPosition = 0;
            }
        }

        // Measured before the scrap, because layoutByFocus needs itemHeight.
        initItemSize(recycler);

        detachAndScrapAttachedViews(recycler);

        layoutByFocus(recycler, state, focusedPosition);

        // Re-derives firstVisiblePosition from child 0's adapter position, so the scroll and fill
        // code starts from the block just placed.
        refreshFirstPosition();

    }

    /**
     * Finds the view by the stored focusedPosition and passes focusIndex to it as the focus
     * direction. Returns false when that item is not attached.
     */
    @Override
    boolean requestFocusAt(int focusIndex, Rect hint) {
        View child = findViewByPosition(focusedPosition);
        Logger.debug(this, "onRequestFocusInDescendants view = " + child);

        return child != null && child.requestFocus(focusIndex, hint);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {

        // Returning true tells RecyclerView that this manager has handled the scroll, so the
        // default scroll-into-view is suppressed.
        focusedPosition = positionOf(focused);
        scrollToFocus(focusedPosition);

        if (callback != null && callback.isScrolling()) {
            callback.stop();
        }
        return true;
    }

    /**
     * 获取滚动距离并滚动
     *
     * @param focusPos 获取需要将某个位置的Item滚动到期望位置的滚动距离
     */
    private void scrollToFocus(int focusPos) {
        // An item that is not attached is only logged, and no scroll happens.
        View focusedView = findViewByPosition(focusPos);
        if (focusedView != null) {
            int pendingScrollY = 0;
            // 选择滚动规则
            if (alignMode == ALIGN_LEFT) {
                // 根据当前Item在屏幕的位置计算滚动距离
                int alignLine = getHeight() / 2;

                // Centres the item. For example, with height 1000, top 600 and item height 200,
                // the scroll is 600 + 100 - 500 = 200.
                pendingScrollY = focusedView.getTop() + focusedView.getHeight() / 2 - alignLine;
            } else if (alignMode == ALIGN_OPPOSITE) {
                // Scrolls only when the item sticks out of an edge. For example, top -50 with
                // paddingTop 20 gives -70, which leaves the item's top at the padding line. Bottom
                // 1100 with height 1000 and paddingBottom 20 gives 120.
                if (focusedView.getTop() < 0) {
                    pendingScrollY = focusedView.getTop() - getPaddingTop();
                } else if (focusedView.getBottom() > getHeight()) {
                    pendingScrollY = focusedView.getBottom() - getHeight() + getPaddingBottom();
                }
            }

            // Without a RecyclerView reference the scroll is skipped.
            if (recyclerView != null) {
                recyclerView.smoothScrollBy(0, pendingScrollY);
            }
            Logger.debug(this, "onRequestChildFocus pendingScrollY : " + pendingScrollY);
        } else {
            Logger.debug(this, "scrollToFocusPosition but focused is null.");
        }
    }

    /**
     * Leaves firstVisiblePosition unchanged when no child is attached.
     */
    private void refreshFirstPosition() {
        // Refresh VisibleItems
        View child = getChildAt(0);
        if (child != null) {
            firstVisiblePosition = positionOf(child);
        }

    }

    /**
     * 在第一行之前布局一行Item
     */
    private void fillPrevRow(RecyclerView.Recycler recycler, int initLeft, int initTop) {

        // The caller lowers firstVisiblePosition by spanCount after this returns.
        int firstPosition = firstVisiblePosition - spanCount;


        // Holds the right edge of the previous item in the row, so the next one starts hSpacing
        // after it.
        int right = 0;
        for (int i = 0; i < spanCount; i++) {
            int childrenPos = firstPosition + i;

            // Stops at the first invalid position; above position 0 the row is left short or
            // empty.
            if (childrenPos < 0 || childrenPos > getItemCount() - 1) {
                break;
            }
            View child = recycler.getViewForPosition(childrenPos);
            // Each item is inserted at index 0, so the new row's children end up in reverse order.
            // Code that reads child 0 uses only its top, which is the same for the whole row.
            addView(child, 0);
            measureChildWithMargins(child, 0, 0);
            // The test is true only for i == 0, because i never reaches spanCount.
            int left = (i % spanCount == 0 ? initLeft : right + hSpacing);

            right = left + getDecoratedMeasuredWidth(child);
            // The row is bottom-aligned to initTop and grows upward.
            layoutDecorated(child,
                    left,
                    initTop - getDecoratedMeasuredHeight(child),
                    right,
                    initTop);
        }
    }

    /**
     * 在最后一行之后布局一行Item
     */
    private void fillNextRow(RecyclerView.Recycler recycler, int initLeft, int initTop) {
        // This is the position right after the last attached child. Attached children are taken as
        // contiguous from firstVisiblePosition.
        int firstPosition = firstVisiblePosition + getChildCount();


        // Holds the right edge of the previous item in this row, for the hSpacing placement of the
        // next.
        int right = 0;

        int bottom = 0;

        for (int i = 0; i < spanCount; i++) {
            int childrenPos = firstPosition + i;
            // Stops past the last item, so the final row may be partial.
            if (childrenPos < 0 || childrenPos >= getItemCount()) {
                break;
            }

            View child = recycler.getViewForPosition(childrenPos);
            addView(child);
            measureChildWithMargins(child, 0, 0);

            // Only the first item in the row starts at initLeft; the rest follow the previous
            // right edge plus hSpacing.
            int left = (i % spanCount == 0 ? initLeft : right + hSpacing);
            bottom = initTop + getDecoratedMeasuredHeight(child);

            right = left + getDecoratedMeasuredWidth(child);
            layoutDecorated(child,
                    left,
                    initTop,
                    right,
                    bottom);
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {//grid 不支持这种操作
        // Any smooth scroll request to a position fails with this exception.
        throw new UnsupportedOperationException("RecyclerView does not support this operation!");
    }

    @Override
    public void scrollToPosition(int position) {
        // Stores the position only as the next focus target; onLayoutChildren clamps it and lays
        // out around it.
        this.focusedPosition = position;
        requestLayout();
    }

    /**
     * 待显示Item的总行数量
     */
    private int getRowCount(int itemCount) {
        // Rounds up. For example, 10 items with spanCount 4 give 3 rows.
        if (itemCount % spanCount == 0) {
            return itemCount / spanCount;
        }
        return itemCount / spanCount + 1;
    }

    /**
     * Grid 布局时scroll 距离  类似ListView计算滚动距离
     *
     * @return 实际滚动的距离
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With nothing attached, nothing moves, and the 0 returned tells RecyclerView the scroll
        // was not consumed.
        if (getChildCount() == 0) {
            return 0;
        }
        int consume = 0;

        if (dy < 0) {

            while (consume > dy) {

                View child = getChildAt(0);
                int dTop = getDecoratedTop(child);
                // consumed is how far the first row's top sits above the top padding, capped at
                // what is left to scroll. For example, with dy -100, top -30 and paddingTop 0:
                // consumed is 30, consume becomes -30 and the children move down 30.
                int consumed = Math.min(consume - dy, Math.max(-dTop + getPaddingTop(), 0));

                consume -= consumed;
                offsetChildrenVertical(consumed);

                Logger.debug(this, "firstVisiblePosition = " + firstVisiblePosition);
                // While scroll remains and rows exist above, one row is added and the loop
                // measures again from the new child 0. Otherwise the content is pinned at the top.
                if (firstVisiblePosition > 0 && consume > dy) {
                    // child is still the old first child after the offset, so its top marks where
                    // the new row must end.
                    int firstRowTop = getDecoratedTop(child);
                    fillPrevRow(recycler, getPaddingLeft(), firstRowTop - vSpacing);
                    firstVisiblePosition -= spanCount;
                } else {
                    break;
                }
            }
        } else if (dy > 0) {

            int height = getHeight();
            while (consume < dy) {

                View child2 = getChildAt(getChildCount() - 1);
                int dBottom = getDecoratedBottom(child2);
                // The same scheme mirrored: consumed is negative and limited by how far the last
                // child's bottom is below the bottom padding line.
                int consumed = -Math.min(dy - consume, Math.max(dBottom - (height - getPaddingBottom()), 0));

                consume -= consumed;
                offsetChildrenVertical(consumed);
                // Another row is appended only while positions remain after the attached run.
                if (consume < dy && state.getItemCount() > firstVisiblePosition + getChildCount()) {
                    int lastRowBottom = getDecoratedBottom(child2);
                    fillNextRow(recycler, getPaddingLeft(), lastRowBottom + vSpacing);
                } else {
                    break;
                }
            }
        }

        // Runs after every scroll, so the attached children stay limited to the rows on screen
        // plus the focused one.
        recycleInvisibleItems(recycler);
        // The value is smaller in size than dy when an end is reached, which tells RecyclerView
        // that the edge was hit.
        return consume;
    }

    /**
     * Values for alignMode: ALIGN_LEFT centres the focused item, and ALIGN_OPPOSITE scrolls only
     * enough to reveal it.
     */
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_OPPOSITE = 1;

    @Override
    void attachHost(FocusCallback callback) {
        this.callback = callback;
    }

    @Override
    int getFocusedPosition() {
        return focusedPosition;
    }

    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        Logger.debug(this, "onItemsAdded .... ");
    }

    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        // The base handling runs first, then any full data-set change notification ends in this
        // exception.
        throw new IllegalStateException("We don't want you to call notifyDataSetChanged method!");
    }

    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
    }

    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount);
        Logger.debug(this, "onItemsUpdated .... ");
    }

    /**
     * Returns the inherited scrollOffset field; nothing in this class writes it.
     */
    @Override
    public Point getOffset() {
        return scrollOffset;
    }

    /**
     * 计算缓存行和批量添加
     * 在布局children前优先绘制FocusPosition所在行
     */
    private void layoutByFocus(RecyclerView.Recycler recycler, RecyclerView.State state, int focusPosition) {

        Logger.debug(this, "focusPosition = " + focusPosition + " itemCount = " + getItemCount());
        // Guards against a focus position outside the current item count.
        if (focusPosition < 0 || focusPosition > state.getItemCount() - 1) {
            return;
        }
        // When every row fits, layout always starts at the top. Otherwise the focused row's centre
        // decides the anchor. For example, with itemHeight 100, vSpacing 10, spanCount 4 and focus
        // 9, the centre is 3 * 100 + 20 - 50 = 270. With height 600, 270 <= 300 gives TOP.
        if (computeTotalHeight(state) <= getHeight()) {
            anchorType = TOP;
        } else {
            final int controlMid = getHeight() / 2;

            computeAnchorOffset(focusPosition);
            if (anchor.offset <= controlMid) {
                anchorType = TOP;
            } else if (computeTotalHeight(state) - anchor.offset <= controlMid) {
                anchorType = BOTTOM;
            } else {
                anchorType = MIDDLE;
            }
            anchor.reset();
        }

        int firstItemPosition = 0;
        int layoutItemCount = 0;
        int offsetRange = 0;
        switch (anchorType) {
            case TOP: {
                // Computes the last row's centre minus half an item. Either branch is then bounded
                // by layoutRange itself, which stops at the last adapter position or when a row's
                // top passes the height.
                computeAnchorOffset(state.getItemCount() - 1);
                int bottom = anchor.offset - this.itemHeight / 2;
                anchor.reset();
                layoutItemCount = bottom <= getHeight() ? state.getItemCount() : getRowCount(state.getItemCount()) * spanCount;
                layoutRange(recycler, firstItemPosition, layoutItemCount, getPaddingTop(), getPaddingLeft());
                Logger.debug(this, "anchorType : " + anchorType + " itemCount : " + (layoutItemCount) + " stateItemCount : " + state.getItemCount());
                break;
            }
            case MIDDLE: {
                // Starts just below the focused row and adds rows until the height is passed. This
                // counts the rows needed on each side. For example, with height 600, itemHeight
                // 100 and vSpacing 10: 360, 470, 580, 690 gives offsetRange 3.
                int stableOffset = getHeight() / 2 + itemHeight / 2 + vSpacing;
                for (int i = 0; i < state.getItemCount(); i++) {
                    stableOffset += itemHeight + vSpacing;
                    if (stableOffset > getHeight()) {
                        offsetRange = i + 1;
                        break;
                    }
                }
                // Begins offsetRange rows above the focused row's first column, clamped at
                // position 0.
                firstItemPosition = Math.max(0, getFirstPositionInRow(focusPosition) - offsetRange * spanCount);
                Logger.debug(this, " getFirstPositionInRowByPosition(focusPosition) = " + getFirstPositionInRow(focusPosition));
                int posOfFinalRow = getFirstPositionInRow(getItemCount() - 1);
                int maxPos = (offsetRange - 1) * spanCount + focusPosition;
                Logger.debug(this, "firstItemPositionInFinalRow = " + posOfFinalRow + " visibleFinalPosition = " + maxPos);
                // If the final row lies beyond the planned block, exactly 2 * offsetRange + 1 rows
                // are requested. Otherwise everything from firstItemPosition onward is requested,
                // and layoutRange caps that at the last item.
                layoutItemCount = (posOfFinalRow > maxPos) ?
                        (offsetRange * 2 + 1) * spanCount : state.getItemCount() - (firstItemPosition - 1);
                // 当前的containerHeight固定为应该显示的行数，两行及以上
                int containerHeight = (offsetRange * 2 + 1) * itemHeight + (offsetRange * 2) * vSpacing;
                //上面或者下面的余量，除以2得到开始偏移，正好为中间显示
                int layoutTop = (getHeight() - containerHeight) / 2;
                // layoutTop centres the block of rows. For example, 7 rows give 760 px, so with
                // height 600 the block starts at -80.
                Logger.debug(this, "layoutHeight = " + containerHeight + " getHeight = " + getHeight());
                Logger.debug(this, "anchorType : " + anchorType + " firstItemPosition : " + firstItemPosition + " layoutItemCount : " + (layoutItemCount) + " offsetRange : " + offsetRange + " focusPosition : " + focusPosition + " layoutTop = " + layoutTop);
                layoutRange(recycler, firstItemPosition, layoutItemCount, layoutTop, getPaddingLeft());
                break;
            }
            case BOTTOM: {
                // Walks up from the bottom padding line to count the rows that fill the screen.
                // For example, with height 600, itemHeight 100 and vSpacing 10, the value first
                // goes negative at i = 5, giving offsetRange 6.
                int stableOffset2 = getHeight() - getPaddingBottom();
                for (int i = 0; i < state.getItemCount(); i++) {
                    stableOffset2 -= itemHeight + vSpacing;
                    Logger.debug(this, "anchorType bottom = " + stableOffset2);
                    if (stableOffset2 < 0) {
                        offsetRange = i + 1;
                        break;
                    }
                }
                Logger.debug(this, "anchorType layoutRangeItemCount = " + offsetRange);
                int totalRowCount = getRowCount(state.getItemCount());
                // The last offsetRange rows are placed so that the final row ends at the bottom
                // padding line. For example, 6 rows give 650 px, so layoutTop is -50. With fewer
                // rows than that, nothing is laid out.
                if (totalRowCount >= offsetRange) {
                    firstItemPosition = (totalRowCount - offsetRange) * spanCount;
                    layoutItemCount = state.getItemCount() - firstItemPosition;
                    int totalHeight = itemHeight * offsetRange + (offsetRange - 1) * vSpacing + getPaddingBottom();
                    int layoutTop = getHeight() - totalHeight;
                    layoutRange(recycler, firstItemPosition, layoutItemCount, layoutTop, getPaddingLeft());
                    Logger.debug(this, "anchorType : " + anchorType + " firstItemPosition : " + firstItemPosition + " layoutItemCount : " + (layoutItemCount) + " totalRangeItemCount = " + totalRowCount);
                }
                break;
            }
        }

    }

    private int getFirstPositionInRow(int position) {
        // Rounds down to the first column of the row. For example, position 9 with spanCount 4
        // gives 8.
        return position % spanCount == 0 ? position : position - position % spanCount;
    }

    private int computeTotalHeight(RecyclerView.State state) {
        final int totalRowCount = getRowCount(state.getItemCount());
        // With 10 items, spanCount 4, itemHeight 100, vSpacing 10 and no padding, this gives 3 *
        // 100 + 2 * 10 = 320.
        return itemHeight * totalRowCount + (totalRowCount - 1) * vSpacing + getPaddingTop() + getPaddingBottom();
    }

    private void computeAnchorOffset(int position) {
        final int offsetRowCount = getRowCount(position + 1);
        // Gives the centre of the row containing the position: the row bottoms plus the gaps
        // between rows, plus paddingTop, minus half an item.
        anchor.offset = offsetRowCount * itemHeight + (offsetRowCount - 1) * vSpacing + getPaddingTop() - itemHeight / 2;
    }

    /**
     * 从firstItemPosition开始批量布局layoutItemCount个Item
     *
     * @param layoutTop 第一行的top
     * @param initLeft  每行第一个Item的left
     */
    private void layoutRange(RecyclerView.Recycler recycler, int firstItemPosition, int layoutItemCount, int layoutTop, int initLeft) {
        final int left = initLeft;
        // The loop also stops once an item would start at or past the right content edge, or once
        // a row's top passes the height.
        int sumLeft = getWidth() - getPaddingRight();
        int top = 0;
        int right = 0;
        int left1 = left;

        for (int childrenPos = firstItemPosition; childrenPos < firstItemPosition + layoutItemCount && left1 < sumLeft && top <= getHeight() && childrenPos <= getItemCount() - 1; childrenPos++) {
            View child = recycler.getViewForPosition(childrenPos);
            addView(child, childrenPos);
            measureChildWithMargins(child, 0, 0);

            // Columns are chosen by adapter position modulo spanCount. This lines up because every
            // caller starts at the first position of a row.
            left1 = (childrenPos % spanCount == 0 ? left : right + hSpacing);

            int rowPos = (childrenPos - firstItemPosition) / spanCount;
            // Each row's top is layoutTop plus one item height and one vSpacing for every row
            // before it.
            top = rowPos == 0 ? layoutTop : layoutTop + rowPos * (getDecoratedMeasuredHeight(child) + vSpacing);
            right = left1 + getDecoratedMeasuredWidth(child);
            int bottom = top + getDecoratedMeasuredHeight(child);
            layoutDecorated(child, left1, top, right, bottom);

        }
    }


}
