/*
 * Vertical counterpart of KtHorizontalScrollView without the key-event wrapping. Until a
 * RectOnScreenHandler is installed, a child whose top lies above half the view height scrolls the
 * view back to the top. Any other child is centred vertically. A repeated request for the same top
 * returns 0.
 */
package com.edu.owlclass.view.touch;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.ui.tvlayout.RectOnScreenHandler;
import com.zalnotix.ui.tvlayout.TvScrollView;

public class KtScrollView extends TvScrollView {

    /**
     * Top edge of the last rect that produced a scroll. It is compared against new requests to
     * skip duplicates.
     */
    private int lastChildTop;
    private boolean handlerSet;

    public KtScrollView(Context context) {
        super(context);
    }

    public KtScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void logVerticalScroll(String message) {
        Logger.debug("KtScrollView", message);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (handlerSet) {
            return super.computeScrollDeltaToGetChildRectOnScreen(rect);
        }
        logVerticalScroll("ContentScrollView  itemView.rect = " + rect.toString());
        logVerticalScroll("ContentScrollView getHeight = " + getHeight());
        logVerticalScroll("ContentScrollView itemView.top = " + rect.top);
        logVerticalScroll("ContentScrollView getScrollY = " + getScrollY());
        int deltaY;
        if (lastChildTop != rect.top) {
            lastChildTop = rect.top;
            int scrollCenter = getHeight() / 2;
            // item 的顶部位置小于中间位置，那么滚动到最顶部
            if (rect.top < scrollCenter) {
                deltaY = -getScrollY();
            } else {
                // Example: height 800, scrollY 0, rect 600 to 800. The centre is 400, so delta =
                // 300 + 400 - 400 - 0 = 300, which puts the child's middle (700) at scrollY + 400.
                deltaY = rect.top / 2 + rect.bottom / 2 - scrollCenter - getScrollY();
                logVerticalScroll("ContentScrollView verticalCenter = " + deltaY);
            }
            return deltaY;
        }
        return 0;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setChildRectOnScreenHandler(@NonNull RectOnScreenHandler rectOnScreenHandler) {
        super.setChildRectOnScreenHandler(rectOnScreenHandler);
        // After this, every calculation goes to the superclass, and nothing here clears the flag.
        handlerSet = true;
    }

}
