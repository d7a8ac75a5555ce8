/*
 * A RecyclerView whose layout, focus handling, child drawing order and extra canvas drawing are
 * all delegated to a pluggable FocusLayoutManager supplied at construction. Margin, gravity and
 * listener setters forward to that manager, and margins are also applied as equal item offsets.
 * Key dispatch throttles rapid D-pad presses before the manager sees the event.
 */
package com.lordara.ui.widget.recycle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

@SuppressLint("ViewConstructor")
public class FocusRecyclerView extends RecyclerView {

    private boolean drawBefore;
    private long lastKeyTime;
    private MarginDecoration spacingDecoration;
    private FocusLayoutManager layoutManager;
    boolean skipKeyDelay;

    public FocusRecyclerView(Context context, FocusLayoutManager layoutManager, int initialPosition) {
        super(context);
        init(context, layoutManager, initialPosition);
    }

    /**
     * The manager is installed with setLayoutManager before attachTo and setInitialPosition are
     * called on it, so it already belongs to this view when it receives them.
     */
    private void init(Context context, FocusLayoutManager layoutManager, int initialPosition) {
        this.layoutManager = layoutManager;
        setLayoutManager(layoutManager);
        this.layoutManager.attachTo(this);
        this.layoutManager.setInitialPosition(initialPosition);

        // Descendants are offered focus before this view takes it, and that search goes through
        // onRequestFocusInDescendants, which the manager handles.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // This must be enabled or getChildDrawingOrder, and with it the manager's ordering, is
        // never consulted.
        setChildrenDrawingOrderEnabled(true);

        //spacing
        spacingDecoration = new MarginDecoration();
        addItemDecoration(spacingDecoration);

        // Zero durations make adds, changes, moves and removals take effect immediately instead of
        // animating.
        ItemAnimator itemAnimator = getItemAnimator();
        itemAnimator.setAddDuration(0);
        itemAnimator.setChangeDuration(0);
        itemAnimator.setMoveDuration(0);
        itemAnimator.setRemoveDuration(0);

    }

    public boolean hasCustomDrawingOrder() {
        return isChildrenDrawingOrderEnabled();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return layoutManager.resolveChildDrawingOrder(this, childCount, i);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View newFocus = super.focusSearch(focused, direction);
        return newFocus;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return layoutManager.handleRequestFocus(this, direction, previouslyFocusedRect);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean r = super.requestFocus(direction, previouslyFocusedRect);
        return r;
    }

    /**
     * Consumes navigation key presses that follow the previous accepted press within 70 ms;
     * other key events are passed to the layout manager and then dispatched normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (skipKeyDelay) {
            return super.dispatchKeyEvent(event);
        }

        if (handleKeyEvent(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true only when the event is consumed; a consumed press is not forwarded to the
     * layout manager.
     */
    private boolean handleKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // For example, an accepted press at 1000 ms followed by a D-pad press at 1050 ms is
            // consumed and lastKeyTime stays 1000, so a press at 1080 ms (80 ms later) is
            // accepted. Any ACTION_DOWN key, not just a D-pad key, resets the timer.
            if (currentTime - lastKeyTime < 70 && isNavigationKey(event)) {
                return true;
            }
            lastKeyTime = currentTime;
        }

        // Up events and accepted down events both reach the manager before normal dispatch
        // continues.
        layoutManager.handleKeyEvent(event);

        return false;
    }

    @Override
    public void draw(Canvas c) {
        // super.draw draws the children, so drawing the layout here puts it on top of the items.
        super.draw(c);

        if (!drawBefore){
            layoutManager.drawLayout(c);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);

        // onDraw runs before the children are drawn, so with drawBefore set the layout's drawing
        // sits beneath the items.
        if (drawBefore){
            layoutManager.drawLayout(c);
        }
    }

    /**
     * Applies the same offset on both sides of each item, so adjacent items end up separated by
     * twice the margin. With 8 px, items are 16 px apart and 8 px from the edges.
     */
    private class MarginDecoration extends ItemDecoration {
        int verticalMargin;
        int horizontalMargin;

        public MarginDecoration() {
        }

        public void setMargins(int horizontal, int vertical) {
            this.horizontalMargin = horizontal;
            this.verticalMargin = vertical;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   State state) {
            outRect.set(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        }
    }

    /**
     * The decoration and the manager are updated together so that the offsets and the manager's
     * own margin handling stay consistent.
     */
    public void setItemMargin(int px) {
        spacingDecoration.setMargins(px, px);
        layoutManager.setMargins(px, px);
    }

    public void setMargins(int horizontalMargin, int verticalMargin){
        spacingDecoration.setMargins(horizontalMargin, verticalMargin);
        layoutManager.setMargins(horizontalMargin, verticalMargin);
    }

    /**
     * When true, dispatchKeyEvent skips the throttle and no events are passed to the layout
     * manager from this view.
     */
    public void setSkipKeyDelay(boolean skip) {
        skipKeyDelay = skip;
    }

    private boolean isNavigationKey(KeyEvent event) {
        int key = event.getKeyCode();
        return key == KeyEvent.KEYCODE_DPAD_LEFT
                || key == KeyEvent.KEYCODE_DPAD_RIGHT
                || key == KeyEvent.KEYCODE_DPAD_UP
                || key == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    public int getPendingScrollX() {
        return layoutManager.getPendingScrollX();
    }

    public int getPendingScrollY() {
        return layoutManager.getPendingScrollY();
    }

    public void setGravity(int gravity) {
        layoutManager.setGravity(gravity);
    }

    public void setFocusLayoutStateListener(FocusStateListener listener) {
        layoutManager.setStateListener(listener);
    }

    public void setScrollPositionListener(ScrollPositionListener listener) {
        layoutManager.setScrollListener(listener);
    }

    public void setDrawBefore(boolean drawBefore) {
        this.drawBefore = drawBefore;
    }

    /**
     * Contract every layout manager for this view must fulfil: it handles the keys, drawing order,
     * extra drawing, focus requests, margins, gravity, listeners and pending scroll offsets that
     * the view forwards to it.
     */
    public static abstract class FocusLayoutManager extends LayoutManager implements FocusLayoutCallbacks {
        public abstract void handleKeyEvent(KeyEvent event);
        public abstract int resolveChildDrawingOrder(RecyclerView parent, int childCount, int i);
        public abstract void drawLayout(Canvas c);
        public abstract void setStateListener(FocusStateListener listener);
        public abstract void attachTo(FocusRecyclerView recyclerView);
        public abstract void setInitialPosition(int position);
        public abstract void setGravity(int gravity);
        public abstract void setScrollListener(ScrollPositionListener listener);
        public abstract void setMargins(int margins, int marginsV);
        public abstract boolean handleRequestFocus(RecyclerView parent, int direction, Rect previouslyFocusedRect);
        public abstract int getPendingScrollX();
        public abstract int getPendingScrollY();
    }

}
