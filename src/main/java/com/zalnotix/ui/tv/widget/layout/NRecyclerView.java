/*
 * RecyclerView that works with an NLayoutManager. It hands drawing order, focus entry and extra
 * drawing to the manager, and it serves as the manager's FocusCallback. Only setMyLayoutManager
 * stores the manager for these hooks and attaches this view as its host.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zalnotix.ui.tv.view.FocusCallback;

/**
 * Description : 重写RecyclerView
 */

public class NRecyclerView extends RecyclerView implements FocusCallback {

    private NLayoutManager layoutManager;

    public NRecyclerView(Context context) {
        super(context);
        configureView();
    }

    public NRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configureView();
    }

    private void configureView() {
        // Descendants get focus only when none of them takes it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // 重写 child draw order
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        // null is the only animator this class accepts.
        setItemAnimator(null);
        setHasFixedSize(true);
    }

    @Override
    public boolean isScrolling() {
        // Reports whether custom drawing order is on, which configureView turns on.
        return isChildrenDrawingOrderEnabled();
    }

    @Override
    public void stop() {
        // postInvalidate asks for a redraw and may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingOrderIndex) {
        if (layoutManager == null) {
            return drawingOrderIndex;
        } else {
            return layoutManager.getDrawingOrderIndex(this, childCount, drawingOrderIndex);
        }
    }

    public Point getPendingScrollOffset() {
        if (null == layoutManager) {
            return null;
        } else {
            // The manager's live Point, which holds its last focus scroll distance in y.
            return layoutManager.getOffset();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != layoutManager) {
            layoutManager.drawDecorations(canvas);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (null == layoutManager) {
            return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        } else {
            // Focus entering the list goes to the manager, which picks the target item.
            return layoutManager.requestFocusAt(direction, previouslyFocusedRect);
        }
    }

    @Override
    public void setItemAnimator(ItemAnimator animator) {
        super.setItemAnimator(animator);
        // The animator is installed before any non-null one is rejected with the exception.
        if (null != animator) {
            throw new UnsupportedOperationException(
                    "This component does not support animation");
        }
    }

    public void setMyLayoutManager(NLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (null != this.layoutManager) {
            // The host is attached before setLayoutManager, so it is in place when layout and
            // focus begin.
            this.layoutManager.attachHost(this);
        }
        setLayoutManager(this.layoutManager);
    }
}
