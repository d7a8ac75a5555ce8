/*
 * A RecyclerView that hands child drawing order and focus restoring to an NLayoutManager and tells
 * it whether custom drawing order is on. The manager must be set through setMyLayoutManager, which
 * also registers this view as the manager's ChildOrderHost; the drawing-order and focus callbacks
 * read the field that method sets.
 */
package com.lordara.ui.cupcake.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class NRecyclerView extends RecyclerView implements ChildOrderHost {

    private NLayoutManager layoutManager;

    public NRecyclerView(Context context) {
        super(context);
        configure();
    }

    private void configure() {
        // Children are offered focus before the list itself, drawing order is custom, and children
        // may draw past their bounds and into the padding. A null item animator turns off change
        // animations.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        setItemAnimator(null);
    }

    @Override
    public boolean isChildOrderEnabled() {
        return isChildrenDrawingOrderEnabled();
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Called because drawing order is enabled in configure.
        return layoutManager.getChildDrawingIndex(this, childCount, i);
    }

    public Point getPendingScrollOffset() {
        return layoutManager.getPendingScrollOffset();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        log("onRequestFocusInDescendants .... ");
        // The manager gives focus back to its last focused item.
        return layoutManager.requestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        log("requestChildFocus .... ");
    }

    public void setMyLayoutManager(NLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (this.layoutManager != null) {
            // Registered before setLayoutManager, so the manager can reach its host from the first
            // layout on.
            this.layoutManager.setChildOrderHost(this);
        }
        setLayoutManager(this.layoutManager);
    }

    private void log(String msg) {
        Log.d("NRecyclerView", msg);
    }

    public NRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configure();
    }
}
