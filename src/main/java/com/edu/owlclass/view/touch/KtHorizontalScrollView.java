/*
 * Horizontal scroll view that replaces the library's scroll-to-child calculation with its own
 * until a RectOnScreenHandler is installed. A child whose left edge lies left of half the view
 * width scrolls the view back to the start. Any other child has its centre brought to the centre
 * of the viewport. Key dispatch and key execution are wrapped, so an exception from the superclass
 * is printed and the event is reported as handled.
 */
package com.edu.owlclass.view.touch;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.ui.tvlayout.RectOnScreenHandler;
import com.zalnotix.ui.tvlayout.TvHorizontalScrollView;

public class KtHorizontalScrollView extends TvHorizontalScrollView {

    /**
     * Left edge from the last calculated request. A repeated request with the same left edge
     * returns 0, so the view does not scroll again.
     */
    private int lastChildLeft;
    private boolean handlerSet;

    public KtHorizontalScrollView(Context context) {
        super(context);
    }

    public KtHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void logHorizontalScroll(String message) {
        Logger.debug("KtHorizontalScrollView", message);
    }


    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (handlerSet) {
            return super.computeScrollDeltaToGetChildRectOnScreen(rect);
        }
        logHorizontalScroll("ContentScrollView  itemView.rect = " + rect.toString());
        logHorizontalScroll("ContentScrollView getWidth = " + getWidth());
        logHorizontalScroll("ContentScrollView itemView.left = " + rect.left);
        logHorizontalScroll("ContentScrollView getScrollX = " + getScrollX());
        // Example: width 1000, scrollX 200, rect 800 to 1000. The centre is 500 and 800 >= 500, so
        // delta = 400 + 500 - 500 - 200 = 200. Each edge is halved separately, so odd values are
        // truncated on both sides.
        if (lastChildLeft != rect.left) {
            lastChildLeft = rect.left;
            int deltaX;
            int scrollCenter = getWidth() / 2;
            if (rect.left < scrollCenter) {
                // Cancels the whole current scroll, returning the view to x = 0.
                deltaX = -getScrollX();
            } else {
                deltaX = rect.left / 2 + rect.right / 2 - scrollCenter - getScrollX();
                logHorizontalScroll("ContentScrollView horizontalCenter = " + deltaX);
            }
            return deltaX;
        }
        return 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Defaults to true, so an event whose handling throws still counts as consumed.
        boolean result = true;
        try {
            result = super.dispatchKeyEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        boolean result = true;
        try {
            result = super.executeKeyEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setChildRectOnScreenHandler(@NonNull RectOnScreenHandler rectOnScreenHandler) {
        super.setChildRectOnScreenHandler(rectOnScreenHandler);
        // Once a handler is installed, the flag never resets, and the superclass calculation is
        // used from then on.
        handlerSet = true;
    }

}
