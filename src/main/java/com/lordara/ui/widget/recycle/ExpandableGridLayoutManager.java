/*
 * Lays out a vertically scrolling grid split into consecutive groups, each starting on a fresh row
 * and set apart by groupSpacing, and paints a header for each group plus one pinned at headerTop.
 * onLayoutChildren measures item 0 once, has computeGroupLayout map each position to its group and
 * in-group index, then fills groups until the screen is full. scrollVerticallyBy shifts children,
 * adds rows through fillUp or fillDown, then recycleOffscreenViews trims children and moves
 * firstPosition. onRequestChildFocus centres the focused item within the content, and drawLayout
 * reads the same maps to place headers.
 */
package com.lordara.ui.widget.recycle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;

import com.zalnotix.ui.tvlayout.LayoutScaler;

/**
 * Grid layout manager that lays items out in groups and draws a title and a timeline marker for each group.
 */
public class ExpandableGridLayoutManager extends FocusRecyclerView.FocusLayoutManager {

    private static final String TAG = "EGridLayoutManager";

    /**
     * Static, so setting it turns on the Log.d tracing in every instance at once.
     */
    public static boolean DEBUG;
    /**
     * Adapter position of the child at index 0. fillDown is handed this plus the child count as
     * the next position, and recycleOffscreenViews advances it by the number of leading children
     * it removes.
     */
    private int firstPosition;

    /**
     * Number of items in each group, in adapter order; their sum must equal the adapter's item
     * count or onLayoutChildren throws.
     */
    private int[] groupSizes = new int[1];
    /**
     * Columns per row; every row count here is the group size divided by spanCount rounded up,
     * e.g. 6 items over 4 columns take 2 rows.
     */
    private int spanCount = 1;
    /**
     * Extra vertical gap below each group's last row; contentHeight leaves it out after the last
     * group.
     */
    private int groupSpacing = 0;

    /**
     * Adapter position to group index, filled by computeGroupLayout; SparseIntArray.get returns 0
     * for a missing key, so an unmapped position reads as group 0.
     */
    private SparseIntArray positionGroup = new SparseIntArray();
    /**
     * Adapter position to its index inside its group, not its row: dividing by spanCount gives the
     * row, the remainder gives the column.
     */
    private SparseIntArray positionRow = new SparseIntArray();
    /**
     * Set after the first full pass; from then on onLayoutChildren returns at once and keeps the
     * existing children.
     */
    private boolean laidOut = false;

    /**
     * Size of item 0, measured once in onLayoutChildren and used for every row height and wrap
     * decision.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Running vertical scroll total used to clamp focus alignment; it takes in pendingScroll only
     * when a child requests focus.
     */
    private int scrollY;
    /**
     * Paddings plus all group heights and spacings except the spacing after the last group, set by
     * computeGroupLayout.
     */
    private int contentHeight;
    /**
     * Sum of every dy passed to scrollVerticallyBy since the last focus request, the requested
     * amounts rather than the consumed ones.
     */
    private int pendingScroll;
    /**
     * Last alignment distance, reported by getPendingScrollY.
     */
    private int alignOffset;

    /**
     * Adapter position of the focused item; drives header highlighting, drawing order and
     * handleRequestFocus.
     */
    private int focusPosition;

    private FocusRecyclerView recyclerView;
    private FocusStateListener stateListener;

    /**
     * One title per group, indexed by group index; when null drawLayout paints nothing.
     */
    private String[] titles;
    /**
     * Y where the timeline line starts and the pinned header sits; a group's inline header gives
     * way to the pinned one once its top plus headerOffset reaches this line.
     */
    private int headerTop;
    private int headerOffset;
    /**
     * X of the timeline line and its circles; header text starts textIndent to its right.
     */
    private int leftOffset = 0;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Circle radius for groups other than the focused one; largeCircleRadius marks the focused
     * group.
     */
    private int smallCircleRadius;
    private int largeCircleRadius;

    /**
     * Title of the group drawLayout last handled; rewritten for every header it draws.
     */
    private String currentTitle = "";

    /**
     * Bounds of the date part measured with textPaint; its height sets the baselines, the divider
     * height and the circle centre.
     */
    private Rect textBounds = new Rect();
    /**
     * Bounds of the year part measured with titlePaint; used to drop the year baseline below the
     * date.
     */
    private Rect subTextBounds = new Rect();
    private int textIndent;
    Typeface titleTypeface;
    int selectedColor;
    Typeface subTypeface;
    private Paint titlePaint;
    private Paint dateTitlePaint;
    private Paint subTitlePaint;
    boolean boldSelected = false;
    int focusedColor = Color.WHITE;
    int focusedTextColor = Color.WHITE;
    int dateTitleColor = Color.parseColor("#f1f1f1");
    int subTitleColor = Color.parseColor("#f1f1f1");
    int normalTitleColor = Color.parseColor("#3e537b");
    int normalTextColor = Color.parseColor("#3e537b");

    /**
     * applyColor leaves a paint unchanged for any color equal to titleColorUnset; these three
     * fields are what it is given before header and timeline draws.
     */
    private int titleColorUnset = 0X80000001;
    private int normalColorUnset = 0X80000001;
    private int dividerColorUnset = 0X80000001;
    int dividerColor;

    /**
     * dividerStartGap is the space between the date text and the divider; dividerEndGap is the
     * space left before the right edge.
     */
    int dividerStartGap;
    int dividerEndGap;
    private Paint dividerPaint;
    /**
     * When true, each inline group header gets a one-pixel line from just after the date text to
     * dividerEndGap short of the right edge.
     */
    boolean showDivider;
    /**
     * Design-unit text size for every header paint when selectedMode and boldSelected are both
     * set.
     */
    float textScale;
    /**
     * Paints every header in selectedColor, omits the timeline line, the circles and the pinned
     * header, and keeps inline headers drawn even past headerTop.
     */
    boolean selectedMode;

    /**
     * Takes only layout sizes; titles stay null so drawLayout draws nothing, and groupSpacing,
     * headerOffset and leftOffset stay 0.
     */
    public ExpandableGridLayoutManager(int spanCount, int[] groupSizes) {
        // Sizes are design units scaled by LayoutScaler.RADIO_AVERAGE.
        smallCircleRadius = (int) (LayoutScaler.RADIO_AVERAGE * 15.0F);
        largeCircleRadius = (int) (LayoutScaler.RADIO_AVERAGE * 15.0F);
        textIndent = (int) (LayoutScaler.RADIO_AVERAGE * 35.0F);
        headerTop = 0;
        // Header paints start as copies of textPaint so they share its anti-alias flag, yet later
        // color and size changes to one leave the others alone.
        titlePaint = new Paint(textPaint);
        dateTitlePaint = new Paint(textPaint);
        subTitlePaint = new Paint(textPaint);
        dividerPaint = new Paint();
        this.spanCount = spanCount;
        this.groupSizes = groupSizes;
    }

    /**
     * groupSpacing, headerOffset, leftOffset and headerTop are used as given, while the radii and
     * indent are scaled by LayoutScaler.
     */
    public ExpandableGridLayoutManager(int spanCount, int[] groupSizes, String[] titles, int groupSpacing,
                                       int headerOffset, int leftOffset, int headerTop) {
        smallCircleRadius = (int) (LayoutScaler.RADIO_AVERAGE * 15.0F);
        largeCircleRadius = (int) (LayoutScaler.RADIO_AVERAGE * 15.0F);
        textIndent = (int) (LayoutScaler.RADIO_AVERAGE * 35.0F);
        this.headerTop = 0;
        titlePaint = new Paint(textPaint);
        dateTitlePaint = new Paint(textPaint);
        subTitlePaint = new Paint(textPaint);
        dividerPaint = new Paint();
        this.spanCount = spanCount;
        this.groupSizes = groupSizes;
        this.titles = titles;
        this.groupSpacing = groupSpacing;
        this.leftOffset = leftOffset;
        this.headerOffset = headerOffset;
        this.headerTop = headerTop;
    }

    /**
     * Lays out one group row by row from startTop, wrapping after the item whose left edge reaches
     * (spanCount - 1) * itemWidth; with 4 columns of width 200 the item at left 600 ends a row.
     * Returns 0 once the group is exhausted and -1 when the next row would start below the view,
     * which tells onLayoutChildren to stop.
     */
    private int fillGroup(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int groupStart, int groupSize, int groupIndex,
                          int startLeft, int startTop) {

        // Left edge of the last laid out item, used to decide when a row is full.
        int lastLeft = getPaddingLeft();
        int left = 0;
        int top = startTop;
        // Every item in a row gets this bottom, so rows are itemHeight tall whatever each view's
        // own height.
        int rowBottom = startTop + itemHeight;

        int rowRight = getWidth() - getPaddingRight();

        boolean hasMore = true;
        for (int i = groupStart; ; i++) {
            // firstPosition is 0 during the initial layout, so this compares the position with the
            // group's end; a left edge past the right padding also ends the group.
            if (i + firstPosition >= (groupStart + groupSize) || lastLeft >= rowRight) {
                hasMore = false;
                break;
            }

            // Only items after the first can wrap; the first starts at the padding left, where
            // lastLeft begins.
            if (i != groupStart) {
                if (lastLeft >= ((spanCount - 1) * itemWidth)) {
                    left = getPaddingLeft();
                    top = rowBottom;
                    rowBottom += itemHeight;
                }
            } else {
                left = lastLeft;
            }

            // Stops before adding a view whose row starts past the bottom, leaving hasMore true so
            // -1 is returned.
            if (top > getHeight()) {
                break;
            }

            View view = recycler.getViewForPosition(firstPosition + i);
            // Child index equals position here because layout starts from an empty child list at
            // position 0.
            addView(view, i);
            measureChildWithMargins(view, 0, 0);

            int right = left + getDecoratedMeasuredWidth(view);
            layoutDecorated(view, left, top, right, rowBottom);

            if (DEBUG)
                Log.d(TAG, " fillGroup position = " + i + " groupIndex = " + groupIndex + "  indexInGroup = " + (i - groupStart));
            // The left edge just used drives the wrap test for the next item.
            lastLeft = left;
            left = right;
        }

        return hasMore ? -1 : 0;
    }

    /**
     * Adds the row just above position firstPosition so its bottom meets startBottom, and moves
     * this.firstPosition to that row's first position. With 4 columns and groups {6, 3}, a call at
     * 6 adds positions 4 and 5: item 5 has in-group index 5, remainder 1, so 6 - 1 - 1 = 4.
     */
    private void fillUp(RecyclerView.Recycler recycler, int startLeft, int startBottom, int firstPosition) {
        int groupIndex = positionGroup.get(firstPosition);
        int groupRowCount = groupSizes[groupIndex]%spanCount==0?groupSizes[groupIndex]/spanCount:groupSizes[groupIndex]/spanCount+1;
        int positionRow = this.positionRow.get(firstPosition)/spanCount;

        if (DEBUG) Log.d(TAG, "fillUp firstPosition = " + firstPosition +
                "  groupIndex = " + groupIndex +
                " groupRowCount= " + groupRowCount +
                " positionRow = " + positionRow);

        // Steps back to the column-0 item of the previous row; the remainder of the previous
        // item's in-group index is its column.
        this.firstPosition = firstPosition - 1 -
                this.positionRow.get(firstPosition - 1)%spanCount;

        // When firstPosition opens its group, the row above belongs to the previous group, so the
        // gap between groups is left open above it.
        int bottom = positionRow==0?startBottom-groupSpacing:startBottom;
        int right = startLeft;

        // Positions are clamped to the adapter range; each view goes in at child index 0, ahead of
        // the existing children.
        for (int i = this.firstPosition; i <= firstPosition - 1 && i >= 0 && i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);

            addView(view, 0);
            measureChildWithMargins(view, 0, 0);

            int left = right;
            right = left + getDecoratedMeasuredWidth(view);
            // Rows are aligned on their bottoms, so a taller view reaches further up.
            int top = bottom - getDecoratedMeasuredHeight(view);

            layoutDecorated(view, left, top, right, bottom);
        }
    }

    /**
     * Walks the groups in order, recording each position's group and in-group index and summing
     * group heights. With 4 columns, itemHeight 100, spacing 20 and groups {6, 3}: group 0 takes 2
     * rows (220 with spacing), group 1 one row (120), so contentHeight is paddingTop + 340 - 20 +
     * paddingBottom.
     */
    private void computeGroupLayout() {
        int firstPosition = 0;
        int containerTop = 0;

        for (int groupIndex = 0; groupIndex < groupSizes.length; groupIndex++) {
            int groupSize = groupSizes[groupIndex];

            for (int i = 0; i < groupSize; i++) {
                positionGroup.put(i + firstPosition, groupIndex);
                positionRow.put(i + firstPosition, i);
            }

            containerTop += (groupSizes[groupIndex]%spanCount == 0 ?
                    (groupSizes[groupIndex]/spanCount)*itemHeight :
                    (groupSizes[groupIndex]/spanCount+1)*itemHeight) + groupSpacing;

            int groupBottom = getPaddingTop() + containerTop;
            firstPosition +=groupSize;

            // Only the last group sets contentHeight, dropping its trailing groupSpacing; with no
            // groups it keeps its previous value.
            if (groupIndex == groupSizes.length - 1) {
                contentHeight = groupBottom - groupSpacing +
                        getPaddingBottom();
            }
        }
    }


    @Override
    public int getPendingScrollY() {
        return alignOffset ;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * Wrap content lets each item report its own size; the first measured item then sets itemWidth
     * and itemHeight.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Runs the full layout only once, and needs at least one item because position 0 is fetched
     * and measured to size every cell before anything is placed.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Log.d(TAG, "onLayoutChildren ... ");

        if (laidOut) {
            return;
        }

        // Item 0 is added and measured only to read its decorated size, then scrapped so the child
        // list is empty again.
        View childView = recycler.getViewForPosition(0);
        addView(childView);
        measureChildWithMargins(childView, 0, 0);

        itemWidth = getDecoratedMeasuredWidth(childView);
        itemHeight = getDecoratedMeasuredHeight(childView);
        detachAndScrapView(childView, recycler);

        View topView = getChildCount()>0 ? getChildAt(0) : null;
        int anchorLeft = getPaddingLeft();
        int anchorTop = topView != null ? topView.getLeft() : anchorLeft;
        detachAndScrapAttachedViews(recycler);

        int groupItemCount = 0;
        for (int i = 0; i < groupSizes.length; i++) {
            groupItemCount += groupSizes[i];
        }

        // A mismatch would leave the position maps disagreeing with the adapter, so layout is
        // refused.
        if (groupItemCount != state.getItemCount()) {
            throw new IllegalArgumentException("You need provide correct items!");
        }

        computeGroupLayout();

        int groupStarPosition = 0;
        int initTop = getPaddingTop();

        int totalHeight = 0;
        // Groups are filled top to bottom; each later group starts below the previous one's full
        // rows plus groupSpacing, e.g. 220 lower after a 6-item group at 4 columns, itemHeight 100
        // and spacing 20.
        for (int i = 0; i < groupSizes.length; i++) {
            int result = fillGroup(recycler, state, groupStarPosition, groupSizes[i],
                    i, anchorTop, initTop);

            // A full screen ends the pass; later groups come in through scrolling.
            if (result == -1) {
                break;
            }


            groupStarPosition += groupSizes[i];
            totalHeight += (groupSizes[i]%spanCount == 0 ?
                    (groupSizes[i]/spanCount)*itemHeight :
                    (groupSizes[i]/spanCount+1)*itemHeight) + groupSpacing;
            initTop = totalHeight + getPaddingTop();
        }

        if (DEBUG)Log.d(TAG, "onLayoutChildren finished childCount = " + getChildCount());
        laidOut = true;

        // Notified only at the end of this one-time pass.
        if (stateListener != null) stateListener.onLayoutFinished();
    }

    /**
     * Scrolls so the focused view's centre meets the parent's centre, clamped so the visible
     * window stays between 0 and contentHeight. Returning true tells RecyclerView the scroll is
     * handled, suppressing its default scroll-into-view.
     */
    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        focusPosition = getPositionOf(child);

        int parentCenter = getHeight() / 2;
        int childCenter = focused.getTop() + focused.getHeight() / 2;
        // Positive means the view sits below centre and the list must scroll down.
        int scrollY = childCenter - parentCenter ;
        // Scrolls done since the last request are folded in first so the clamps use the current
        // offset.
        this.scrollY += pendingScroll;
        pendingScroll = 0;

        if (DEBUG)Log.d(TAG, "alignScrollPosition before mCurrentTotalScrollY = " + this.scrollY);
        if (DEBUG)Log.d(TAG, "alignScrollPosition before scrollY = " + scrollY);

        // Example: height 1000, contentHeight 1500, scrolled 400, focus centred at 900 asks for
        // 400; 400 + 400 + 1000 exceeds 1500 by 300, so only 100 is scrolled.
        if (scrollY + this.scrollY + getHeight() > contentHeight) {
            scrollY = scrollY - (scrollY + this.scrollY + getHeight() - contentHeight);
        }

        // Likewise a scroll that would pass the top is cut to exactly -this.scrollY.
        if (scrollY + this.scrollY < 0 ) {
            scrollY = scrollY - (scrollY + this.scrollY);
        }

        if (DEBUG)Log.d(TAG, "alignScrollPosition after scrollY = " + scrollY);

        alignOffset = scrollY;
        recyclerView.smoothScrollBy(0, scrollY);

        // After the first alignment the running total restarts at 0; the smooth scroll just
        // started reaches scrollVerticallyBy frame by frame and is counted through pendingScroll.
        if (firstAlign) {
            this.firstAlign = false;
            this.scrollY = 0;
        }

        // Redraws so resolveChildDrawingOrder can move the newly focused view to the end of the
        // drawing order.
        if (recyclerView.hasCustomDrawingOrder()) {
            recyclerView.invalidate();
        }

        return true;
    }

    /**
     * True until the first focus alignment, which then resets scrollY to 0.
     */
    boolean firstAlign = true;

    /**
     * Moves children by up to dy, adding one row at a time at the edge that opens up, and returns
     * the distance moved, which falls short of dy only when content runs out. With dy -50 and the
     * top child at -30, the first step moves 30, a row is added above, and the second moves the
     * remaining 20.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }

        int remain = 0;
        pendingScroll += dy;
        if (dy < 0) {
            // Fill top.
            remain = 0;
            while (remain > dy) {
                // We are filling the view groups.
                View top = getChildAt(0);

                // How far the top child sits above the top padding; 0 when it is at or below it,
                // so nothing more shows without a new row.
                int viewSpan = -getDecoratedTop(top) + getPaddingTop();
                // delta is positive here because offsetting down reveals content above; it never
                // exceeds what is still owed.
                int delta = Math.min(remain - dy, Math.max(viewSpan, 0));
                remain -= delta;
                offsetChildrenVertical(delta);

                // A row is added above only while distance is owed and positions remain before
                // firstPosition; otherwise the scroll stops short.
                if (remain > dy && firstPosition > 0) {
                    int paddingLeft = getPaddingLeft();
                    int top1 = getDecoratedTop(top);
                    fillUp(recycler, paddingLeft, top1, firstPosition);
                } else {
                    break;
                }
            }
        } else if (dy > 0) {
            // Fill bottom.
            remain = 0;
            int viewHeight = getHeight();
            while (remain < dy) {
                View bottom = getChildAt(getChildCount() - 1);
                // How far the last child extends past the bottom padding; the negated delta moves
                // children up by at most that much.
                int viewSpan = -(viewHeight - getPaddingBottom() - getDecoratedBottom(bottom));
                int delta = -Math.min(dy - remain, Math.max(viewSpan, 0));
                remain -= delta;
                offsetChildrenVertical(delta);

                // this.firstPosition + getChildCount() is taken as the next position to lay out
                // below the last child.
                if (remain < dy && state.getItemCount() > firstPosition + getChildCount()) {
                    int paddingLeft = getPaddingLeft();
                    int bottom1 = getDecoratedBottom(bottom);
                    fillDown(recycler, paddingLeft, bottom1, this.firstPosition + getChildCount());
                } else {
                    break;
                }
            }
        }


        // Trimming runs after either direction so off-screen rows leave and firstPosition follows.
        recycleOffscreenViews(recycler);
        return remain;
    }

    /**
     * Adds the row starting at firstPosition below startTop, working out its item count from the
     * group maps. With 4 columns and groups {6, 3}: at 4 the row is group 0's last and holds 6 % 4
     * = 2 items (4 and 5); at 6 a new group begins with a single row of 3 items (6 to 8), dropped
     * by groupSpacing because position 5 ended its group.
     */
    private void fillDown(RecyclerView.Recycler recycler, int startLeft, int startTop, int firstPosition) {
        int lastGroupIndex = positionGroup.get(firstPosition - 1);
        int positionRow = this.positionRow.get(firstPosition)/spanCount;
        int positionGroupIndex = positionGroup.get(firstPosition);
        int groupRowCount = groupSizes[positionGroupIndex]%spanCount==0?groupSizes[positionGroupIndex]/spanCount:groupSizes[positionGroupIndex]/spanCount+1;

        if (DEBUG)Log.d(TAG, "fillDown  firstPosition = " + firstPosition +
                " lastGroupIndex =  " + lastGroupIndex +
                " positionRow = " + positionRow +
                "  nextPositionGroupIndex = " +  positionGroupIndex);

        int startPosition = firstPosition;

        int offset = 0;

        // Same group as the previous item: a full row unless this is the group's last row and the
        // group does not fill it.
        if (lastGroupIndex == positionGroupIndex) {
            if (groupSizes[lastGroupIndex]%spanCount != 0) {
                // Turns the zero-based row into a one-based count to compare with groupRowCount.
                positionRow += 1;
                if (positionRow == groupRowCount) {
                    offset = groupSizes[lastGroupIndex]%spanCount-1;
                } else {
                    offset = spanCount - 1;
                }
            } else {
                offset = spanCount - 1;
            }

        } else {
            // The row opens a new group: if the group has more rows this one is full, otherwise it
            // is the only row and takes the remainder.
            groupRowCount = groupSizes[positionGroupIndex]%spanCount==0?groupSizes[positionGroupIndex]/spanCount:groupSizes[positionGroupIndex]/spanCount+1;
            positionRow +=1;

            if (positionRow<groupRowCount) {
                offset = spanCount - 1;
            } else {
                offset = groupSizes[positionGroupIndex]%spanCount==0?spanCount-1:groupSizes[positionGroupIndex]%spanCount-1;
            }
        }

        // Last position of the row; offset is one less than the row's item count.
        int endPosition = startPosition + offset;

        if (DEBUG)Log.d(TAG, "fillDown firstPosition =  " + firstPosition +
                " startPosition = " + startPosition +
                "  endPosition = " + endPosition +
                " offset = " + offset);

        int right = startLeft;
        int positionRow1 = this.positionRow.get(firstPosition-1)/spanCount;
        int lastGroupRowCount  = groupSizes[lastGroupIndex]%spanCount==0 ? groupSizes[lastGroupIndex]/spanCount : groupSizes[lastGroupIndex]/spanCount+1;

        // The gap is inserted only when the previous item was on its group's last row, meaning the
        // new row opens a group.
        int top = positionRow1 + 1 == lastGroupRowCount ? startTop + groupSpacing : startTop;

        // Views are appended after the existing children and laid left to right from startLeft at
        // their own measured sizes.
        for (int i = startPosition; i<= endPosition && i >=0 && i<getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);

            int bottom = top + getDecoratedMeasuredHeight(view);
            int left = right;
            right = left + getDecoratedMeasuredWidth(view);

            if (DEBUG)Log.d(TAG, "fillDown items left = " + left + " top = " + top + " right = " + right + " bottom = " + bottom);
            layoutDecorated(view, left, top, right, bottom);
        }
    }

    /**
     * Finds the first and last child that intersects the view bounds or holds focus, removes every
     * child outside that index range, and shifts firstPosition by the count removed in front. A
     * focused child keeps every child between it and the visible ones attached. When nothing
     * qualifies, start and end stay 0, so only child 0 survives.
     */
    private void recycleOffscreenViews(RecyclerView.Recycler recycler) {
        int start = 0;
        int end = 0;
        boolean found = false;
        final int childCount = getChildCount();
        final int cWidth = getWidth();
        final int cHeight = getHeight();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.hasFocus()) {
                if (!found) {
                    start = i;
                    found = true;
                }
                end = i;
                continue;
            }

            int decoratedRight = getDecoratedRight(child);
            int decoratedLeft = getDecoratedLeft(child);
            int decoratedBottom = getDecoratedBottom(child);

            // Edges are inclusive, so a child just touching an edge still counts as visible.
            if (decoratedRight >= 0
                    && decoratedLeft <= cWidth
                    && decoratedBottom >= 0
                    && getDecoratedTop(child) <= cHeight) {
                if (!found) {
                    start = i;
                    found = true;
                }
                end = i;
            }
        }

        // Both loops run from higher to lower index so each removal leaves the indices still to
        // remove unchanged; the tail goes first so start still points at the same child.
        for (int i = childCount - 1; i > end; i--) {
            removeAndRecycleViewAt(i, recycler);
        }
        for (int i = start - 1; i >= 0; i--) {
            removeAndRecycleViewAt(i, recycler);
        }

        if (getChildCount() == 0) {
            this.firstPosition = 0;
        } else {
            this.firstPosition += start;
        }
    }

    private int getPositionOf(View view) {
        if(view == null) {
            return -1;
        } else {
            // Reads the adapter position from the view's RecyclerView.LayoutParams; a null view
            // gives -1.
            return ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewPosition();
        }
    }

    /**
     * Must be called before any focus change, since onRequestChildFocus scrolls through
     * recyclerView.
     */
    @Override
    public void attachTo(FocusRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Only records the position; nothing scrolls until focus is requested through
     * handleRequestFocus.
     */
    @Override
    public void setInitialPosition(int position) {
        focusPosition = position;
    }

    /**
     * Forwards focus to the item at focusPosition; returns false when that item has no attached
     * view, e.g. after it was recycled off screen.
     */
    @Override
    public boolean handleRequestFocus(RecyclerView recyclerView, int direction, Rect previouslyFocusedRect) {

        View focusView = findViewByPosition(focusPosition);
        return focusView != null ?focusView.requestFocus(direction, previouslyFocusedRect) : false;
    }

    @Override
    public void setMargins(int horizontal, int vertical) {

    }

    @Override
    public void handleKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            event.getKeyCode();
        }

    }

    /**
     * Draws children before the focused one in order, then the rest in reverse with the focused
     * one last, so it paints on top. With 5 children and focus at index 1, slots 0 to 4 draw
     * children 0, 4, 3, 2, 1.
     */
    @Override
    public int resolveChildDrawingOrder(RecyclerView parent, int childCount, int i) {
        View focusView = this.findViewByPosition(this.focusPosition);
        if(focusView == null) {
            return i;
        } else {
            int focusedIndex = parent.indexOfChild(focusView);
            if(i < focusedIndex) {
                return i;
            } else {
                return i < childCount - 1?childCount - 1 + focusedIndex - i:focusedIndex;
            }
        }
    }

    @Override
    public void setStateListener(FocusStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public int getPendingScrollX() {
        return 0;
    }

    @Override
    public void setScrollListener(ScrollPositionListener scrollListener) {

    }

    @Override
    public void setGravity(int gravity) {

    }


    /**
     * Sets the paint color unless it equals titleColorUnset, in which case the paint keeps the
     * color it had.
     */
    private void applyColor(Paint paint, int color) {
        if (color !=titleColorUnset) {
            paint.setColor(color);
        }
    }

    /**
     * Paints headers over the children on each draw: resets every paint from the color and size
     * fields, draws an inline header above each group whose first item is attached, then a pinned
     * header at headerTop for the group that has scrolled past it. The focused group uses the date
     * and sub-title paints with a large circle; other groups use textPaint and titlePaint with a
     * small circle.
     */
    @Override
    public void drawLayout(Canvas canvas) {
        if (titles == null) {
            return;
        }

        // Sizes and colors are set again on every draw because the selected-mode branch below
        // overwrites them.
        dateTitlePaint.setTextSize(30 * LayoutScaler.RADIO_AVERAGE);
        dateTitlePaint.setColor(dateTitleColor);
        subTitlePaint.setColor(subTitleColor);
        subTitlePaint.setTextSize(30 * LayoutScaler.RADIO_AVERAGE);
        textPaint.setTextSize(30 * LayoutScaler.RADIO_AVERAGE);

        titlePaint.setTextSize(30 * LayoutScaler.RADIO_AVERAGE);
        titlePaint.setColor(normalTitleColor);
        textPaint.setColor(normalTextColor);

        // In selected mode every paint takes selectedColor; boldSelected further swaps in the
        // focused colors, the configured typefaces and textScale sizes.
        if (selectedMode) {
            dateTitlePaint.setColor(selectedColor);
            titlePaint.setColor(selectedColor);
            textPaint.setColor(selectedColor);
            subTitlePaint.setColor(selectedColor);

            if (boldSelected) {
                titlePaint.setColor(focusedTextColor);
                titlePaint.setTypeface(titleTypeface);
                titlePaint.setTextSize(textScale*LayoutScaler.RADIO_AVERAGE);
                textPaint.setTypeface(titleTypeface);
                textPaint.setColor(focusedTextColor);
                textPaint.setTextSize(textScale*LayoutScaler.RADIO_AVERAGE);
                subTitlePaint.setColor(focusedColor);
                subTitlePaint.setTypeface(subTypeface);
                subTitlePaint.setTextSize(textScale*LayoutScaler.RADIO_AVERAGE);
                dateTitlePaint.setColor(focusedColor);
                dateTitlePaint.setTypeface(subTypeface);
                dateTitlePaint.setTextSize(textScale*LayoutScaler.RADIO_AVERAGE);
            }

        } else {
            // The timeline is a vertical line at leftOffset from headerTop to the bottom; the
            // paint color is saved and restored so header text keeps its configured color.
            int tempDrawColor = textPaint.getColor();

            applyColor(textPaint, dividerColorUnset);
            canvas.drawLine(leftOffset, headerTop, leftOffset,
                    getHeight(), textPaint);
            textPaint.setColor(tempDrawColor);
        }

        // Pinned group by default when no group header has reached headerTop.
        View touchView = getChildAt(0);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);

            int groupRowIndex = positionRow.get(position) / spanCount;
            int itemIndexInGroup = positionRow.get(position);

            // Only each group's first item carries a header; in-group index 0 already implies row
            // 0.
            if (groupRowIndex == 0 && itemIndexInGroup == 0) {
                int groupIndex = this.positionGroup.get(position);
                currentTitle = titles[groupIndex];

                String currentDate = getDatePart(currentTitle);
                textPaint.getTextBounds(currentDate, 0, currentDate.length(), textBounds);
                int dateWidth = textBounds.width();

                int focusGroup = positionGroup.get(focusPosition);
                int itemGroup = positionGroup.get(position);

                // A header that has reached headerTop is left to the pinned header, and the last
                // such child in child order decides which group is pinned.
                if (!selectedMode &&  (child.getTop() + headerOffset) <= headerTop) {
                    touchView = child;
                } else {
                    // The group holding the focused item gets the highlight paints and the large
                    // circle.
                    if (focusGroup == itemGroup) {

                        if (showDivider) {
                            dividerPaint.setColor(dividerColor);
                            // The divider starts after the date text plus dividerStartGap, sits at
                            // half the date text's height below the header top, and is one pixel
                            // tall.
                            canvas.drawLine(leftOffset + textIndent + dividerStartGap+ dateWidth,
                                    child.getTop() + textBounds.height() / 2 + headerOffset,
                                    getWidth() - dividerEndGap, child.getTop() + textBounds.height() / 2
                                            + headerOffset + 1, dividerPaint);
                        }

                        int tempDateColor = dateTitlePaint.getColor();
                        applyColor(dateTitlePaint, titleColorUnset);
                        // The date baseline sits one text height below the header top, so the text
                        // hangs just under it.
                        canvas.drawText(currentDate,
                                leftOffset + textIndent,
                                child.getTop() + headerOffset + textBounds.height(), dateTitlePaint);
                        dateTitlePaint.setColor(tempDateColor);

                        int tempTitleColor = subTitlePaint.getColor();
                        applyColor(subTitlePaint, titleColorUnset);
                        String yearTitle  = getYearPart(currentTitle);
                        titlePaint.getTextBounds(yearTitle, 0, yearTitle.length(), subTextBounds);

                        // The year baseline sits 3/2 of the year text height below the date
                        // baseline, with integer division first; a height of 21 gives 30.
                        canvas.drawText(yearTitle, leftOffset + textIndent,
                                child.getTop() + headerOffset + textBounds.height()+ subTextBounds.height() / 2 * 3,
                                subTitlePaint);
                        subTitlePaint.setColor(tempTitleColor);

                        if (!selectedMode) {
                            // The circle centre lies on the timeline, half the date text height
                            // (rounded up) below the header top.
                            canvas.drawCircle(leftOffset,
                                    child.getTop() - textBounds.height() / 2
                                            + headerOffset + textBounds.height(),
                                    largeCircleRadius, dateTitlePaint);
                        }
                    } else {

                        if (showDivider) {
                            dividerPaint.setColor(dividerColor);
                            canvas.drawLine(leftOffset+ textIndent +  dividerStartGap+ dateWidth,
                                    child.getTop() + textBounds.height() / 2 + headerOffset,
                                    getWidth() - dividerEndGap, child.getTop() + textBounds.height() / 2
                                            + headerOffset + 1,
                                    dividerPaint);
                        }

                        int tempDrawColor = textPaint.getColor();
                        applyColor(textPaint, normalColorUnset);
                        canvas.drawText(currentDate,
                                leftOffset + textIndent,
                                child.getTop() + headerOffset + textBounds.height(), textPaint);
                        textPaint.setColor(tempDrawColor);

                        int tempTitleColor = titlePaint.getColor();
                        applyColor(titlePaint, normalColorUnset);

                        String yearTitle  = getYearPart(currentTitle);
                        titlePaint.getTextBounds(yearTitle, 0, yearTitle.length(), subTextBounds);

                        canvas.drawText(yearTitle, leftOffset + textIndent,
                                child.getTop() + headerOffset + textBounds.height() + subTextBounds.height() / 2 * 3,
                                titlePaint);
                        titlePaint.setColor(tempTitleColor);

                        if (!selectedMode) {
                            canvas.drawCircle(leftOffset,
                                    child.getTop() - textBounds.height() / 2
                                            + headerOffset + textBounds.height(),
                                    smallCircleRadius, textPaint);
                        }
                    }
                }
            }
        }


        // Pinned header: same layout as the inline one, measured from headerTop instead of a
        // child's top.
        if (!selectedMode) {
            int touchItemPosition = getPosition(touchView);

            currentTitle = titles[this.positionGroup.get(touchItemPosition)];
            String currentDate = getDatePart(currentTitle);
            textPaint.getTextBounds(currentDate, 0, currentDate.length(), textBounds);

            // Same highlight rule as the inline headers: the focused item's group gets the date
            // and sub-title paints and the large circle.
            if (this.positionGroup.get(focusPosition)
                    == this.positionGroup.get(touchItemPosition)) {

                String yearTitle = getYearPart(currentTitle);
                titlePaint.getTextBounds(yearTitle, 0, yearTitle.length(), subTextBounds);
                int tempTitleColor = subTitlePaint.getColor();
                applyColor(subTitlePaint, titleColorUnset);
                canvas.drawText(yearTitle, leftOffset + textIndent,
                        headerTop + subTextBounds.height() / 2 * 3 + textBounds.height(),
                        subTitlePaint);
                subTitlePaint.setColor(tempTitleColor);

                int tempDateColor = dateTitlePaint.getColor();
                applyColor(dateTitlePaint, titleColorUnset);
                canvas.drawText(currentDate, leftOffset + textIndent,
                        headerTop + textBounds.height(), dateTitlePaint);
                dateTitlePaint.setColor(tempDateColor);
                canvas.drawCircle(leftOffset,
                        headerTop - textBounds.height() / 2 + textBounds.height(), largeCircleRadius, dateTitlePaint);

            } else {
                String yearTitle = getYearPart(currentTitle);
                titlePaint.getTextBounds(yearTitle, 0, yearTitle.length(), subTextBounds);
                int tempTitleColor = titlePaint.getColor();
                applyColor(titlePaint, normalColorUnset);

                canvas.drawText(yearTitle, leftOffset + textIndent,
                        headerTop + subTextBounds.height() / 2 * 3 + textBounds.height(),
                        titlePaint);
                titlePaint.setColor(tempTitleColor);

                int tempDrawColor = textPaint.getColor();
                applyColor(textPaint, normalColorUnset);
                canvas.drawText(currentDate, leftOffset + textIndent,
                        headerTop + textBounds.height(), textPaint);
                textPaint.setColor(tempDrawColor);
                canvas.drawCircle(leftOffset,
                        headerTop - textBounds.height() / 2 + textBounds.height(),
                        smallCircleRadius, textPaint);
            }
        }
    }

    /**
     * Text between the first and second 年, or the whole title when there is none; AB年CD gives CD.
     * The -1 limit keeps trailing empty parts, so a title ending in 年 yields an empty string.
     */
    private String getDatePart(String title) {
        return title.contains("年") ? title.split("年", -1)[1] : title;
    }

    /**
     * Text before the first 年 with 年 appended, or empty when absent; AB年CD gives AB年.
     */
    private String getYearPart(String title) {
        return title.contains("年") ? title.split("年", -1)[0] + "年" : "";
    }




}
